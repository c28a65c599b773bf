package com.welnomex.probe;

/**
 * System settings of the data collector in the monitored server.
 */
public class ProbeSystem {

    /**
     * Monitoring level (MOD_LEVEL of the system configuration): 1001 = level 1, 1002 = level 2,
     * 1003 = level 3. Level 1 is the configuration's default.
     */
    public static volatile int mod_level = 1001;
}
