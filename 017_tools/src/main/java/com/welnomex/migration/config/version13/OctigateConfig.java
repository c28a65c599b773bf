package com.welnomex.migration.config.version13;

/**
 * A stored configuration as XML2Object reads it: the <octigate-config> root element with its
 * system, probe, trap and schedule sections. A section missing from the XML reads as empty.
 */
public class OctigateConfig {
	public String octigateid;
	public SystemConfig systemconfig = new SystemConfig();
	public ProbeConfig probeconfig = new ProbeConfig();
	public TrapConfig trapconfig = new TrapConfig();
	public ScheduleConfig scheduleconfig = new ScheduleConfig();
}
