package com.welnomex.command.http;

import java.util.Map;

/**
 * Passes a value that matches the pattern given under the filter's name, in which "*" stands for
 * any run of characters.
 */
class DetailStringFilter implements DetailFilter {

	String filterName;

	DetailStringFilter(String filterName) {
		super();
		this.filterName = filterName;
	}

	public boolean apply(Object data, Map inputs) {
		return matches(data == null ? null : data.toString(), (String) inputs.get(filterName));
	}

	/**
	 * A null, empty or "*" pattern matches every value, null included; any other pattern matches
	 * a non-null value only, all of it: "ann" matches "ann" only, "an*" "ann" and "andy".
	 */
	static boolean matches(String value, String pattern) {
		if ((pattern == null) || (pattern.length() == 0) || (pattern.equals("*")))
			return true;
		if (value == null)
			return false;
		String[] parts = pattern.split("\\*", -1);
		if (parts.length == 1)
			return value.equals(pattern);
		if (!value.startsWith(parts[0]))
			return false;
		int at = parts[0].length();
		for (int i = 1; i < parts.length - 1; i++) {
			at = value.indexOf(parts[i], at);
			if (at < 0)
				return false;
			at += parts[i].length();
		}
		String last = parts[parts.length - 1];
		return (value.length() - last.length() >= at) && value.endsWith(last);
	}
}
