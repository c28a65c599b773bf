package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * The object request broker of a monitored server.
 */
public class ORBData implements Serializable {
}
