/*
 * Stand-in for the vendor logging toolkit's logger interface (com.ibm.tivoli.logging.jflt):
 * only the members the project calls. LogUtil hands out an implementation over log4j 1.2.
 */
package com.ibm.tivoli.logging.jflt;

public interface IExtendedLogger {
    boolean isLogging(LogLevel level);

    void entry(LogLevel level, Object source, String method);

    void entry(LogLevel level, Object source, String method, Object param);

    void exit(LogLevel level, Object source, String method);

    void exit(LogLevel level, Object source, String method, Object result);

    void log(LogLevel level, Object source, String method, String text);

    void message(LogLevel level, Object source, String method, String key);

    void message(LogLevel level, Object source, String method, String key, Object param);

    void exception(LogLevel level, Object source, String method, Throwable t);
}
