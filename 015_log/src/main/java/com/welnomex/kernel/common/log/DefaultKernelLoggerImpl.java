/*
 * Writes messages or throwable stack traces to standard output or standard error, each prefixed
 * with the current time from Date.toString and a colon.
 */
package com.welnomex.kernel.common.log;

import java.util.Date;

public class DefaultKernelLoggerImpl implements KernelCommonLoggerIntf {
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-L62\n\n(C) Copyright Example Vendor Corp. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n@(#)64  1.1.1.1  kernel.common/src/java/com/welnomex/kernel/common/log/DefaultKernelLoggerImpl.java, am_kernel.common, itcam6, 20071025163000 5/12/05 18:44:18\n";
  
  /**
   * A null message is printed as the text null through string concatenation.
   */
  public void logstdout(String aMessage) {
    System.out.println(new Date() + ": " + aMessage);
  }
  
  public void logstderr(String aMessage) {
    System.err.println(new Date() + ": " + aMessage);
  }
  
  public void logstdout(Throwable aThrowable) {
    // print leaves no line break, so the stack trace's first line follows the timestamp on the
    // same line.
    System.out.print(new Date() + ": ");
    aThrowable.printStackTrace(System.out);
  }
  
  public void logstderr(Throwable aThrowable) {
    // A null throwable fails at printStackTrace after the timestamp is already written.
    System.err.print(new Date() + ": ");
    aThrowable.printStackTrace(System.err);
  }
}
