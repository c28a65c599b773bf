package com.welnomex.migration.config.version21;

/** The <scheduleconfig> section: one <schedule> element per schedule. */
public class ScheduleConfig {
	public Schedule[] schedule;
}
