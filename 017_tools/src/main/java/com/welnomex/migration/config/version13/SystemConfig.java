package com.welnomex.migration.config.version13;

import java.util.Properties;

/** The <systemconfig> section: system-wide properties. */
public class SystemConfig {
	public Property[] property;

	/** The properties by name, or null when the section holds no property array. */
	public Properties getSystemConfig() {
		if( property == null ) return null;
		Properties result = new Properties();
		for( int i = 0; i < property.length; i++ )
			result.setProperty( property[i].name, property[i].value );
		return result;
	}
}
