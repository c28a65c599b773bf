package com.welnomex.common.util;

import com.ibm.tivoli.itcam.toolkit.util.logging.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;

/**
 * Loggers of the console's screens. Message loggers take their texts from LogMessages.
 */
public interface UIConstants
{
    String LOG_MESSAGES = "LogMessages";

    IExtendedLogger PROB_LOGGER = LogUtil.getMessageLogger("CYN.msg.ve.trap", LOG_MESSAGES);
    IExtendedLogger SAD_TRACE_LOGGER = LogUtil.getTraceLogger("CYN.trc.ve.sad");
    IExtendedLogger SAD_MSG_LOGGER = LogUtil.getMessageLogger("CYN.msg.ve.sad", LOG_MESSAGES);
}
