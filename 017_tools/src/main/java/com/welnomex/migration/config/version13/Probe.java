package com.welnomex.migration.config.version13;

/**
 * A <probe> element: its controller (componentid), probe, application, configuration and
 * schedule ids as attributes, its settings as <property> elements.
 */
public class Probe {
	public String componentid;
	public String probeid;
	public String appid;
	public String configid;
	public String scheduleid;
	public Property[] property;
}
