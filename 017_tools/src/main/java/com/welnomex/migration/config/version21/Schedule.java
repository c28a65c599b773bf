package com.welnomex.migration.config.version21;

/** A <schedule> element: its id as attribute, its settings as <property> elements. */
public class Schedule {
	public String scheduleid;
	public Property[] property;
}
