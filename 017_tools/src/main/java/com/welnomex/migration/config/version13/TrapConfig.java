package com.welnomex.migration.config.version13;

/** The <trapconfig> section: one <trap> element per trap. */
public class TrapConfig {
	public Trap[] trap;
}
