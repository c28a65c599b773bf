package com.welnomex.kernel.config;

import com.ibm.tivoli.itcam.toolkit.util.logging.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;

/**
 * The kernel's trace and message loggers (messages from the bundle KernelMessages).
 */
public interface KernelConstant {

  IExtendedLogger TRC_LOGGER = LogUtil.getTraceLogger("CYN.trc.kernel");

  IExtendedLogger MSG_LOGGER = LogUtil.getMessageLogger("CYN.msg.kernel",
      "com.welnomex.kernel.config.KernelMessages");
}
