package com.welnomex.octigate.config;

import java.util.ArrayList;

/** ConfiguredSchedules, by name. */
public class ConfiguredScheduleList extends ArrayList {
}
