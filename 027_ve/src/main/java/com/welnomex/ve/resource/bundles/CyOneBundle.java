/*
 * Wraps a java.util.ResourceBundle loaded for a language code, and returns a placeholder string
 * instead of failing when a key cannot be read.
 */
package com.welnomex.ve.resource.bundles;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

public class CyOneBundle {
	
	String name;
	int type;
	ResourceBundle resourceBundle = null;
	
	public CyOneBundle () {}

	public void setResource(String resourceName, String locale) throws NullPointerException, IOException
	{
		Locale loc = new Locale(locale, "");

		// "en_US" and "en" both load the plain English locale with no country.
		if(locale.equals("en_US") || locale.equals("en")) {
			String locale1 = "en";
			String country = "";
			loc = new Locale(locale1, country);
		}

		this.resourceBundle = ResourceBundle.getBundle(resourceName, loc);
	}


	public CyOneBundle(String resourceName, String locale) throws NullPointerException, IOException
	{
		setResource(resourceName, locale);
	}



	/**
	 * Any failure, including a missing key or a bundle never set through the no-argument
	 * constructor, prints the key and returns "-------".
	 */
	public String getString(String aKey) {
		try {
		   return resourceBundle.getString(aKey);
		} catch (Exception e) {
		   System.out.println("No resource associated with key: " + aKey);
		   return new String("-------");
		}
	  }

	public String getName(){
		return name;
	}
}
