package com.welnomex.kernel.common.log;

/**
 * The logger of the kernel's common classes (JoinAgent, JoinManager): writes through
 * DefaultKernelLoggerImpl.
 */
public class KernelCommonLogger {

  private static final KernelCommonLogger instance = new KernelCommonLogger();

  private final KernelCommonLoggerIntf logger = new DefaultKernelLoggerImpl();

  public static KernelCommonLogger getInstance() {
    return instance;
  }

  public void logstderr(String aMessage) {
    logger.logstderr(aMessage);
  }
}
