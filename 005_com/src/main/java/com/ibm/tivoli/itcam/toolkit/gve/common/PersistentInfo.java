/*
 * Keeps one user's resource bundle, time zone and accept language in instance fields, set and read
 * through plain setters and getters that do no checking or copying. Each method first builds a
 * trace name from a lazily cached Class object for this type, and then logs entry and exit at
 * DEBUG_MID only when that level is on. The cached Class and the trace logger are static, so every
 * instance shares them.
 */
package com.ibm.tivoli.itcam.toolkit.gve.common;

import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.welnomex.ve.resource.CyOneResources;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.TimeZone;

/**
 * Holds the shared user resources, time zone and accept language.
 */

public class PersistentInfo {

	/**
	 * Public constant; no method in this class reads it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems"
			+ "\n" + "5724-L62"
			+ "\n\n"
			+ "\n(C) Copyright Acme Systems 2005 All Rights Reserved."
			+ "\n\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems."
			+ "\n\n @(#)32   1.1   itcam.toolkit/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/PersistentInfo.java, itcam.toolkit-gve, itcam_wr_7102, 201102241319 4/4/06 14:58:19\n"; 
    
    /**
     * The three parts join to the logger name "CYN.trc.gve".
     */
    private static final String traceLoggerNm = "CYN." + "trc" + "." + "gve";
    /**
     * Fetched when the class initializes and shared by all instances.
     */
    private static final IExtendedLogger traceLogger = LogUtil
    .getTraceLogger(traceLoggerNm);

     /**
     *Used to hold the shared list of resources.
     */
	CyOneResources       userResources; 
    /**
     * Shared use of TimeZone
     */
	TimeZone             timeZone;
    /**
     * Shared use of Accept Language
     */
	String               acceptLang;
	
	/**
	 * Starts null and is filled by the first method call through loadClass; later calls reuse the
	 * stored Class instead of looking it up again.
	 */
	static Class persistentInfoClass;
    
    /**
     * Creates an empty instance; only traces entry and exit.
     */
    public PersistentInfo() {
		// The conditional loads and caches the Class on first use, so METHOD becomes the class
		// name plus ".PersistentInfo()". The string is built even when tracing is off.
		final String METHOD = ((persistentInfoClass != null) ? persistentInfoClass : (persistentInfoClass = loadClass("com.ibm.tivoli.itcam.toolkit.gve.common.PersistentInfo"))).getName() + ".PersistentInfo()";
		// Checking the level first skips the entry call when DEBUG_MID is not logged.
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
			traceLogger.entry(LogLevel.DEBUG_MID, this, METHOD);
		}		
		
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
            traceLogger.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
    }
	

	/**
     * Set CyOneResources for this session.
     * 
     * @param welBundle CyOneResources for this user
     */
	public void setUserResources(CyOneResources welBundle) {
		final String METHOD = ((persistentInfoClass != null) ? persistentInfoClass : (persistentInfoClass = loadClass("com.ibm.tivoli.itcam.toolkit.gve.common.PersistentInfo"))).getName() + ".setUserResources()";
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
			traceLogger.entry(LogLevel.DEBUG_MID, this, METHOD);
		}
    
	    // Stores the reference as given; null is accepted and is then returned by
	    // getUserResources.
	    userResources = welBundle;
        
        if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
            traceLogger.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
	}
	
	/**
     * Get CyOneResources for this session.
     * 
     * @return userResources CyOneResources for this user
     */
	public CyOneResources getUserResources() {
		final String METHOD = ((persistentInfoClass != null) ? persistentInfoClass : (persistentInfoClass = loadClass("com.ibm.tivoli.itcam.toolkit.gve.common.PersistentInfo"))).getName() + ".getUserResources()";
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
			traceLogger.entry(LogLevel.DEBUG_MID, this, METHOD);
		} 
	    
        // The exit trace is written before the return, so the entry/exit pair wraps no work in any
        // getter.
        if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
            traceLogger.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
        
        return userResources;
	}
	
	/**
     * Set Time Zone for this session.
     * 
     * @param zone TimeZone for this session
     */
	public void setTimeZone(TimeZone zone ) {
		final String METHOD = ((persistentInfoClass != null) ? persistentInfoClass : (persistentInfoClass = loadClass("com.ibm.tivoli.itcam.toolkit.gve.common.PersistentInfo"))).getName() + ".setTimeZone()";
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
			traceLogger.entry(LogLevel.DEBUG_MID, this, METHOD);
		}
		
	    // No check is made here, so a null zone is stored and later returned as null.
	    timeZone = zone;
        
        if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
            traceLogger.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
    
	}
	/**
     * Get Time Zone for this session.
     * 
     * @return timeZone TimeZone for this session
     */
    public TimeZone getTimeZone() {
		final String METHOD = ((persistentInfoClass != null) ? persistentInfoClass : (persistentInfoClass = loadClass("com.ibm.tivoli.itcam.toolkit.gve.common.PersistentInfo"))).getName() + ".getTimeZone()";
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
			traceLogger.entry(LogLevel.DEBUG_MID, this, METHOD);
		}
		
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
            traceLogger.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
		
        return timeZone;
    }
    
    
    /**
     * Set Accept Language for this session
     * 
     * @param lang accept language for this session
     */
	
	public void setAcceptLang(String lang) {
		final String METHOD = ((persistentInfoClass != null) ? persistentInfoClass : (persistentInfoClass = loadClass("com.ibm.tivoli.itcam.toolkit.gve.common.PersistentInfo"))).getName() + ".setAcceptLang()";
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
			traceLogger.entry(LogLevel.DEBUG_MID, this, METHOD);
		}
	    // Stored unchanged; the value is not parsed or validated against any language format.
	    acceptLang = lang;
        
        if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
            traceLogger.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
	}
	/**
     * Get Accept Language for this session
     * 
     * @return String accept language for this session
     */
	public String getAcceptLang() {
		final String METHOD = ((persistentInfoClass != null) ? persistentInfoClass : (persistentInfoClass = loadClass("com.ibm.tivoli.itcam.toolkit.gve.common.PersistentInfo"))).getName() + ".getAcceptLang()";
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
			traceLogger.entry(LogLevel.DEBUG_MID, this, METHOD);
		} 
		
		if (traceLogger.isLogging(LogLevel.DEBUG_MID)) {
            traceLogger.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
		
	    // Returns null until setAcceptLang has been called with a non-null value.
	    return acceptLang;
	}
	
	/**
	 * Used only to fill persistentInfoClass, always with this class's own fully qualified name.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			// Rethrows the checked lookup failure as an unchecked Error that keeps the original
			// message, so the callers need no throws clause.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
