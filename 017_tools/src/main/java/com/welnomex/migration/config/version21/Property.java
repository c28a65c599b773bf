package com.welnomex.migration.config.version21;

/** One <property name="" value=""> element of a configuration section. */
public class Property {
	public String name;
	public String value;
}
