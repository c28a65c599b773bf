package com.welnomex.kernel.common;

/**
 * Marks a service that takes the system configuration (SystemConfig) into account.
 */
public interface SystemConfigNotification {
}
