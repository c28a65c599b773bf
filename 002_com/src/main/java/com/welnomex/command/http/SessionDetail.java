package com.welnomex.command.http;

import com.welnomex.probe.ProbeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

/**
 * One column of the session table: the key it is reported under, where its value comes from and
 * the filter its value must pass.
 */
class SessionDetail {

	final String key;
	final DetailDataProvider provider;
	final DetailFilter filter;

	SessionDetail(String key, DetailDataProvider provider, DetailFilter filter) {
		this.key = key;
		this.provider = provider;
		this.filter = filter;
	}

	/**
	 * The user of the session, as the web container's helper learnt it from the session's
	 * requests, or null.
	 */
	static Object getSessionUserName(HttpSession session) {
		IHttpHelper helper = ProbeUtils.getHttpHelper();
		return helper == null ? null : helper.getSessionUserNamesMap().get(session.getId());
	}

	/**
	 * Bytes of the session's attribute values in Java serialization; a value that does not
	 * serialize counts nothing.
	 */
	static long getSessionSize(HttpSession session) {
		long size = 0;
		for (Enumeration names = session.getAttributeNames(); names.hasMoreElements();) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(session.getAttribute((String) names.nextElement()));
			} catch (IOException notSerializable) {
				continue;
			}
			size += bytes.size();
		}
		return size;
	}

	/** Attribute name -> the text of its value. */
	static HashMap getSessionAttributes(HttpSession session) {
		HashMap attributes = new HashMap();
		for (Enumeration names = session.getAttributeNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			attributes.put(name, String.valueOf(session.getAttribute(name)));
		}
		return attributes;
	}
}
