package com.welnomex.migration.config.version21;

/** The <probeconfig> section: one <probe> element per configured data collector. */
public class ProbeConfig {
	public Probe[] probe;
}
