package com.welnomex.migration.config.version21;

/** The <trapconfig> section: one <trap> element per trap. */
public class TrapConfig {
	public Trap[] trap;
}
