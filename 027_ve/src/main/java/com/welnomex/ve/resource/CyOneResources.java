/*
 * Loads the message resources for one language code and records the input and output encodings
 * that LocaleMap gives for it. The constructor fills one CyOneBundle per entry in bundleNames.
 * Callers fetch a bundle by the matching index constant, such as MESSAGE.
 */
package com.welnomex.ve.resource;

import com.welnomex.ve.common.LocaleMap;
import com.welnomex.ve.resource.bundles.CyOneBundle;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;

public class CyOneResources {
	
	private String name;
	private String inputEncoding;
	private String outputEncoding;
	private CyOneBundle[] bundles;

	public static final String DEFAULT_RESOURCES = "en";
	public static final String PROPERTIES_FILE_SUFFIX = ".properties";

    /**
     * Positions in this array must match the index constants below; MESSAGE is 0 for "msg".
     */
    private static final String[] bundleNames = {
		"msg" // MESSAGE
	};	

	// Different properties files...
	public final static int MESSAGE = 0;


    /**
     * When true, the constructor prints the language code it receives.
     */
    public static boolean debug = false;

	public CyOneResources(String _iso639)
	throws
		IOException, 
		NullPointerException 
	{
		this.bundles = new CyOneBundle[bundleNames.length];

		if (debug) {
			System.out.println("in CyOneResources constructor.... _iso639 ==== " + _iso639);
		}

		name = _iso639;
		// Both encodings are looked up from the full code, before any bundle fallback.
		inputEncoding = LocaleMap.getInputEncoding(_iso639);
		outputEncoding = LocaleMap.getOutputEncoding(_iso639);
		
		for (int i = 0; i < bundleNames.length; ++i) {
			try {
				// If no bundle is found (MissingResourceException), it retries with the part before
				// the first '_'; for example, "fr_CA" falls back to "fr". A code without '_' rethrows.
				bundles[i] = new CyOneBundle(bundleNames[i], _iso639);
			} catch (MissingResourceException e) {
				int idx = _iso639.indexOf('_');
				if (idx == -1) throw e;
				bundles[i] = new CyOneBundle(bundleNames[i], _iso639.substring(0, idx));
			}
		}

	}


	/**
	 * An index outside bundleNames throws ArrayIndexOutOfBoundsException.
	 */
	public CyOneBundle getBundle(int i) {
		return bundles[i];
	}
	
	public String getName(){ 
		return name;
	}
	
	public String getInputEncoding() {
		return inputEncoding;
	}
	
	public String getOutputEncoding() {
		return outputEncoding;
	}
	
	public Locale getLocale() {
		return (LocaleMap.getLocale(name));
	}
}
