/*
 * Writes log messages or throwable stack traces straight to the process's standard output or
 * standard error, chosen by method name, without formatting.
 */
package com.welnomex.kernel.common.log;

public class DefaultKernelLoggerImpl implements KernelCommonLoggerIntf {
    @Override
    public void logstdout(String message) {
        System.out.println(message);
    }

    @Override
    public void logstderr(String message) {
        System.err.println(message);
    }

    @Override
    public void logstdout(Throwable throwable) {
        // A null throwable throws NullPointerException here, as it does in logstderr.
        throwable.printStackTrace(System.out);
    }

    @Override
    public void logstderr(Throwable throwable) {
        throwable.printStackTrace(System.err);
    }
}
