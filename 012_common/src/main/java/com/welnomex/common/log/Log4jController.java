/*
 * Implements ILoggingController directly over log4j: levels are read and set on loggers taken from
 * LogManager, the prefix variant sets each logger that already exists, and the threshold applies
 * to the whole logger repository, filtering messages below it whatever each logger's own level.
 */
package com.welnomex.common.log;

import java.util.Enumeration;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggerRepository;

/**
 * <p>Provides control over Log4j logging.</p>
 *
 */
public class Log4jController implements ILoggingController
{
    private static final String copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";
            
    public Log4jController()
    {
    }

    public String getLogLevel(String categoryName)
    {
        Logger logger = LogManager.getLogger(categoryName);

        if (logger != null)
        {
            Level level = logger.getLevel();

            // A null level means the logger has none of its own and inherits from an ancestor;
            // null is returned rather than the inherited level.
            if (level != null)
            {
                return level.toString();
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }

    }

    public void setLogLevel(String categoryName, String levelName)
    {
        Logger logger = LogManager.getLogger(categoryName);

        if (logger != null)
        {
            // Level.toLevel falls back to DEBUG for an unrecognised name, so a misspelt level
            // turns debug logging on.
            Level levelObj = Level.toLevel(levelName);
            logger.setLevel(levelObj);
        }
        else
        {
            LogLog.warn("Log4jController.setLoggingLevel() -- Could not find Logger for category " + categoryName);
        }

    }

    //Sets logging level for all log categories that begin with the given string
    public void setLogLevelForPattern(String categoryName, String levelName)
    {
        Enumeration loggers = LogManager.getCurrentLoggers();

        Level levelObj = Level.toLevel(levelName);

        while (loggers.hasMoreElements())
        {
            Logger logger = (Logger)loggers.nextElement();

            // Plain prefix match: "com.welnomex" also matches "com.welnomexother", and loggers
            // created after this call are not set.
            if (logger.getName().startsWith(categoryName))
            {
                logger.setLevel(levelObj);
            }
        }
    }

    public String getThreshold()
    {
        LoggerRepository repo = LogManager.getLoggerRepository();

        return repo.getThreshold().toString();
    }

    public void setThreshold(String level)
    {
        LoggerRepository repo = LogManager.getLoggerRepository();

        repo.setThreshold(level);
    }
}
