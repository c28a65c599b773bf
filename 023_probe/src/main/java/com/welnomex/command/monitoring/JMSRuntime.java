package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * The JMS servers of a monitored server.
 */
public class JMSRuntime implements Serializable {
}
