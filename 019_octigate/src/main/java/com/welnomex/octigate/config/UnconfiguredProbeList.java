package com.welnomex.octigate.config;

import java.util.ArrayList;

/** UnconfiguredProbes. */
public class UnconfiguredProbeList extends ArrayList {
}
