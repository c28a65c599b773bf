package com.welnomex.kernel.common.log;

/**
 * Where the kernel's common classes write their messages.
 */
public interface KernelCommonLoggerIntf {

  void logstdout(String aMessage);

  void logstderr(String aMessage);

  void logstdout(Throwable aThrowable);

  void logstderr(Throwable aThrowable);
}
