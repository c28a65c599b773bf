/*
 * Stand-in implementation of the vendor toolkit's IExtendedLogger: writes through a log4j 1.2
 * logger of the same name. A message logger looks its keys up in its bundle; a key the bundle
 * lacks, or a logger without a bundle, logs the key itself.
 */
package com.ibm.tivoli.logging.jflt;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class Log4jExtendedLogger implements IExtendedLogger {
    private final Logger logger;
    private final String bundleName;

    public Log4jExtendedLogger(String name, String bundleName) {
        this.logger = Logger.getLogger(name);
        this.bundleName = bundleName;
    }

    public boolean isLogging(LogLevel level) {
        return logger.isEnabledFor(level.toLog4j());
    }

    private static String where(Object source, String method) {
        String cls = source instanceof String ? (String) source
                : source == null ? "" : source.getClass().getName();
        return cls + "." + method + " ";
    }

    public void entry(LogLevel level, Object source, String method) {
        logger.log(level.toLog4j(), where(source, method) + "ENTRY");
    }

    public void entry(LogLevel level, Object source, String method, Object param) {
        logger.log(level.toLog4j(), where(source, method) + "ENTRY " + text(param));
    }

    public void exit(LogLevel level, Object source, String method) {
        logger.log(level.toLog4j(), where(source, method) + "RETURN");
    }

    public void exit(LogLevel level, Object source, String method, Object result) {
        logger.log(level.toLog4j(), where(source, method) + "RETURN " + text(result));
    }

    public void log(LogLevel level, Object source, String method, String text) {
        logger.log(level.toLog4j(), where(source, method) + text);
    }

    public void message(LogLevel level, Object source, String method, String key) {
        logger.log(level.toLog4j(), where(source, method) + lookup(key, null));
    }

    public void message(LogLevel level, Object source, String method, String key, Object param) {
        Object[] params = param instanceof Object[] ? (Object[]) param : new Object[] {param};
        logger.log(level.toLog4j(), where(source, method) + lookup(key, params));
    }

    public void exception(LogLevel level, Object source, String method, Throwable t) {
        logger.log(level.toLog4j(), where(source, method) + "EXCEPTION", t);
    }

    private static String text(Object o) {
        return o instanceof Object[] ? java.util.Arrays.toString((Object[]) o) : String.valueOf(o);
    }

    private String lookup(String key, Object[] params) {
        String pattern = key;
        if (bundleName != null) {
            try {
                pattern = key + " " + ResourceBundle.getBundle(bundleName).getString(key);
            } catch (MissingResourceException e) {
                pattern = key;
            }
        }
        return params == null ? pattern : MessageFormat.format(pattern, params);
    }
}
