/*
 * Holds per-session state: the request, the session id, a resource set, its locale and a time
 * zone. It is built either from entries stored in PersistentInfoHashTable under a session id or
 * directly from a resource set. getMessage resolves keys in bundle 0 of those resources and falls
 * back to the default directory's bundle 0.
 */
package com.welnomex.ve.common;

import com.welnomex.ve.resource.CyOneResourceDirectory;
import com.welnomex.ve.resource.CyOneResources;
import com.welnomex.ve.resource.bundles.CyOneBundle;

import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

public class SessionInfo
{
	
	private HttpServletRequest _request;
	private String _sessionId;
	private CyOneResources _userResources = null;
	private Locale _locale = null;
	private TimeZone _timeZone = null;
	
	public SessionInfo(String aSessionId,HttpServletRequest aRequest)
	{
		_request = aRequest;
		_sessionId = aSessionId;
		
		// The resources must already be stored under this id, because getLocale is called on them
		// directly; LoginAction stores them before it constructs this object.
		if (_sessionId != null)
			{
				_timeZone = PersistentInfoHashTable.getTimeZone(_sessionId);
				_userResources = PersistentInfoHashTable.getUserResources(_sessionId);
				_locale = _userResources.getLocale();
			}
		else
			{
				System.out.println("sessionId is null *************************************");
			}
	}
	
	/**
	 * This constructor leaves the request, session id and time zone null.
	 */
	public SessionInfo(CyOneResources res)
	{
		_userResources = res;
		_locale = res.getLocale();
	}
	
	private CyOneBundle getBundle(int aCyBundle)
	{
		return _userResources.getBundle(aCyBundle);
	}
	
	public String getSessionId()
	{
		return _sessionId;
	}
	
	public CyOneResources getUserResources()
	{
		return _userResources;
	}

	public TimeZone getTimeZone()
	{
		return _timeZone;
	}

	public Locale getLocale()
	{
		return _locale;
	}
	
	public String getMessage(String delimitedKey)
	{
		try {
			return _userResources.getBundle(0).getString(delimitedKey);
		}
		catch(ArrayIndexOutOfBoundsException e) // fall back to the default resources
		{
			return CyOneResourceDirectory.defaultDirectory().getDefaultResources().getBundle(0).getString(delimitedKey);
		}
	}
	
	public HttpServletRequest getRequest()
	{
		return _request;
	}
	
	/**
	 * Only the id changes; the resources, locale and time zone loaded by the constructor stay as
	 * they were.
	 */
	public void setSessionIdRelatedVars(String sessionString)
	{
		_sessionId = sessionString;
	}
	
	
	public String getResourceName()
	{
		return _userResources.getName();
	}
	
		
}
