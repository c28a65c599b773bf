package com.welnomex.migration.config.version13;

/** A <trap> element: trap, probe and user ids as attributes, its settings as <property> elements. */
public class Trap {
	public String trapid;
	public String probeid;
	public String userid;
	public Property[] property;
}
