package com.welnomex.common.log;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.ResourceBundle;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.LogLog;

/**
 * Represents a log.  Wraps around Log4j.  This class is meant to be instantiated in
 * each class that will generate log messages.  Each method takes in a key, which should be
 * a valid key to the LogMessages resource bundle.
 *
 */
public class Log {

    private static final String copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";
         
    /**
     * Stays null until this instance logs its first message. initialize() uses it as the marker
     * that setup is done.
     */
    private ResourceBundle bundle = null;
    private Category category;
    private final String className;
    /**
     * Prefix for every message key. For example, class com.x.Foo with key started looks up
     * com.x.Foo.started in the bundle.
     */
    private final String classNamePlusDot;
    /** Name of the resource bundle this instance reads its messages from. */
    private String bundleName = LOG_MESSAGES_RESOURCE_BUNDLE;
    
    /**
     * Copies of the log4j level values, so callers of setLogLevel(String, int) need not import
     * log4j.
     */
    public static final int OFF_INT = Level.OFF_INT;
    public static final int FATAL_INT = Level.FATAL_INT;
    public static final int ERROR_INT = Level.ERROR_INT;
    public static final int WARN_INT = Level.WARN_INT;
    public static final int INFO_INT = Level.INFO_INT; 
    public static final int DEBUG_INT = Level.DEBUG_INT;


    /** System property naming the log configuration resource. */
    private static String LOG_PROPERTIES_FILE_PROP = "welnomex.log.properties";
    /** Default for previous property */
    private static String LOG_PROPERTIES_FILE = "Log.properties";
    /** Resource bundle holding the log messages. */
    private static String LOG_MESSAGES_RESOURCE_BUNDLE = "LogMessages";


    /*
     * Creates a log instance.
     * @param aClass Class whose name is used as the log category.
     */
    public Log(Class aClass) {
        className = aClass.getName();
        classNamePlusDot = className + ".";
        category = Category.getInstance(className);
    }

    /**
     * The bundle name applies to this instance only.
     */
    public Log(Class aClass, String resourceBundleName) {
        className = aClass.getName();
        classNamePlusDot = className + ".";
        category = Category.getInstance(className);
        
        // stored so that initialize() picks it up
        bundleName = resourceBundleName;
    }
    

    /** Set once the log4j configuration file has been read in this process. */
    private static boolean configured = false;

    /**
     * Determine if necessary, and if so, do the LogManager default configuration.
     */
    private void initialize() {

        // This runs once per instance; log4j itself is configured from the properties file only
        // once per process, so later levels set at run time stay in force.
        if (bundle != null)
            return;

        ClassLoader loader = this.getClass().getClassLoader();

        if (loader == null)
            System.err.println("Could not find class loader. Skipping default initialization.");
        else if (!configured) {
            configured = true;
            // The system property welnomex.log.properties overrides the default resource name
            // Log.properties.
            String propResource = System.getProperty(LOG_PROPERTIES_FILE_PROP, LOG_PROPERTIES_FILE);
            // get file url from classloader, and pass it to configure
            URL url = loader.getResource(propResource);
            if (url != null) {
                // The URL itself is handed to PropertyConfigurator, which reads it directly.
                PropertyConfigurator.configure(url);
            }
            else {
                // fall back to a file on disk
                File f = new File(propResource);
                // Falls back to a path relative to the working directory. If neither is found,
                // log4j keeps whatever configuration it already has.
                if (f.exists()) {
                    PropertyConfigurator.configure(propResource);
                }
                else {
                    System.err.println("Couldn't load file " + propResource);
                }
            }
        }

        // A missing bundle makes getBundle throw MissingResourceException to the caller. bundle
        // then stays null, so the next message retries the whole setup.
        bundle = ResourceBundle.getBundle(bundleName);
        category.setResourceBundle(bundle);
    }


    /**
     * Sends an error message to the log.
     *
     * @param key The message key.
     */
    public void error(String key) {
        initialize();
        // log4j logs the prefixed key text itself when the key is not in the bundle.
        category.l7dlog(Priority.ERROR, classNamePlusDot + key, null);
    }

    /**
     * Sends a warning message to the log.
     *
     * @param key The message key.
     */
    public void warn(String key) {
        initialize();
        category.l7dlog(Priority.WARN, classNamePlusDot + key, null);
    }

    /**
     * Sends an informational message to the log.
     *
     * @param key The message key.
     */
    public void info(String key) {
        initialize();
        category.l7dlog(Priority.INFO, classNamePlusDot + key, null);
    }

    /**
     * Sends an debugging message to the log.
     *
     * @param key The message key.
     */
    public void debug(String key) {
        initialize();
        category.l7dlog(Priority.DEBUG, classNamePlusDot + key, null);
    }

    /**
     * Sends an error message and stack trace to the log.
     *
     * @param key The message key.
     * @param t The exception.
     */
    public void error(String key, Throwable t) {
        initialize();
        category.l7dlog(Priority.ERROR, classNamePlusDot + key, t);
    }

    /**
     * Sends an warning message and stack trace to the log.
     *
     * @param key The message key.
     * @param t The exception.
     */
    public void warn(String key, Throwable t) {
        initialize();
        category.l7dlog(Priority.WARN, classNamePlusDot + key, t);
    }

    /**
     * Sends an informational message and stack trace to the log.
     *
     * @param key The message key.
     * @param t The exception.
     */
    public void info(String key, Throwable t) {
        initialize();
        category.l7dlog(Priority.INFO, classNamePlusDot + key, t);
    }

    /**
     * Sends an debugging message and stack trace to the log.
     *
     * @param key The message key.
     * @param t The exception.
     */
    public void debug(String key, Throwable t) {
        initialize();
        category.l7dlog(Priority.DEBUG, classNamePlusDot + key, t);
    }


    /**
     * Sends an error message to the log.
     *
     * @param key The message key.
     * @param parameters Any parameter values needed by the message.
     */
    public void error(String key, Object[] parameters) {
        initialize();
        // log4j formats the bundle text with MessageFormat, so {0} in the text is replaced by
        // parameters[0].
        category.l7dlog(Priority.ERROR, classNamePlusDot + key, parameters, null);
    }

    /**
     * Sends a warning message to the log.
     *
     * @param key The message key.
     * @param parameters Any parameter values needed by the message.
     */
    public void warn(String key, Object[] parameters) {
        initialize();
        category.l7dlog(Priority.WARN, classNamePlusDot + key, parameters, null);
    }

    /**
     * Sends an informational message to the log.
     *
     * @param key The message key.
     * @param parameters Any parameter values needed by the message.
     */
    public void info(String key, Object[] parameters) {
        initialize();
        category.l7dlog(Priority.INFO, classNamePlusDot + key, parameters, null);
    }

    /**
     * Sends an debugging message to the log.
     *
     * @param key The message key.
     * @param parameters Any parameter values needed by the message.
     */
    public void debug(String key, Object[] parameters) {
        initialize();
        category.l7dlog(Priority.DEBUG, classNamePlusDot + key, parameters, null);
    }


    /**
     * Sends an error message and stack trace to the log.
     *
     * @param key The message key.
     * @param parameters Any parameter values needed by the message.
     * @param t The exception.
     */
    public void error(String key, Object[] parameters, Throwable t) {
        initialize();
        category.l7dlog(Priority.ERROR, classNamePlusDot + key, parameters, t);
    }

    /**
     * Sends an warning message and stack trace to the log.
     *
     * @param key The message key.
     * @param parameters Any parameter values needed by the message.
     * @param t The exception.
     */
    public void warn(String key, Object[] parameters, Throwable t) {
        initialize();
        category.l7dlog(Priority.WARN, classNamePlusDot + key, parameters, t);
    }

    /**
     * Sends an informational message and stack trace to the log.
     *
     * @param key The message key.
     * @param parameters Any parameter values needed by the message.
     * @param t The exception.
     */
    public void info(String key, Object[] parameters, Throwable t) {
        initialize();
        category.l7dlog(Priority.INFO, classNamePlusDot + key, parameters, t);
    }

    /**
     * Sends an debugging message and stack trace to the log.
     *
     * @param key The message key.
     * @param parameters Any parameter values needed by the message.
     * @param t The exception.
     */
    public void debug(String key, Object[] parameters, Throwable t) {
        initialize();
        category.l7dlog(Priority.DEBUG, classNamePlusDot + key, parameters, t);
    }


    /**
     * Sends an error message to the log.
     *
     * @param key The message key.
     * @param parameter The parameter value needed by the message.
     */
    public void error(String key, String parameter) {
        initialize();
        // The single parameter is wrapped in a one-element array and fills {0}.
        Object[] parameters = {parameter};
        category.l7dlog(Priority.ERROR, classNamePlusDot + key, parameters, null);
    }

    /**
     * Sends a warning message to the log.
     *
     * @param key The message key.
     * @param parameter The parameter value needed by the message.
     */
    public void warn(String key, String parameter) {
        initialize();
        Object[] parameters = {parameter};
        category.l7dlog(Priority.WARN, classNamePlusDot + key, parameters, null);
    }

    /**
     * Sends an informational message to the log.
     *
     * @param key The message key.
     * @param parameter The parameter value needed by the message.
     */
    public void info(String key, String parameter) {
        initialize();
        Object[] parameters = {parameter};
        category.l7dlog(Priority.INFO, classNamePlusDot + key, parameters, null);
    }

    /**
     * Sends an debugging message to the log.
     *
     * @param key The message key.
     * @param parameter The parameter value needed by the message.
     */
    public void debug(String key, String parameter) {
        initialize();
        Object[] parameters = {parameter};
        category.l7dlog(Priority.DEBUG, classNamePlusDot + key, parameters, null);
    }


    /**
     * Sends an error message and stack trace to the log.
     *
     * @param key The message key.
     * @param parameter The parameter value needed by the message.
     * @param t The exception.
     */
    public void error(String key, String parameter, Throwable t) {
        initialize();
        Object[] parameters = {parameter};
        category.l7dlog(Priority.ERROR, classNamePlusDot + key, parameters, t);
    }

    /**
     * Sends an warning message and stack trace to the log.
     *
     * @param key The message key.
     * @param parameter The parameter value needed by the message.
     * @param t The exception.
     */
    public void warn(String key, String parameter, Throwable t) {
        initialize();
        Object[] parameters = {parameter};
        category.l7dlog(Priority.WARN, classNamePlusDot + key, parameters, t);
    }

    /**
     * Sends an informational message and stack trace to the log.
     *
     * @param key The message key.
     * @param parameter The parameter value needed by the message.
     * @param t The exception.
     */
    public void info(String key, String parameter, Throwable t) {
        initialize();
        Object[] parameters = {parameter};
        category.l7dlog(Priority.INFO, classNamePlusDot + key, parameters, t);
    }

    /**
     * Sends an debugging message and stack trace to the log.
     *
     * @param key The message key.
     * @param parameter The parameter value needed by the message.
     * @param t The exception.
     */
    public void debug(String key, String parameter, Throwable t) {
        initialize();
        Object[] parameters = {parameter};
        category.l7dlog(Priority.DEBUG, classNamePlusDot + key, parameters, t);
    }


    /**
     * Sends a debug message to the log.
     * @param message The message to send.
     */
    public void debugMessage(String message) {
        initialize();
        // Logs the text as given, with no bundle lookup and no class-name prefix.
        category.debug(message);
    }


    /**
     * Determines if an debugging message will actually be sent to the log.
     * This can be used to check for this situation so that work can be
     * avoided for messages that will not actually be sent to the log.
     *
     * @return A value indicating if the log will actually send an debugging message.
     */
    public boolean isDebugEnabled () {
        // Does not call initialize(). Before the first message, the result reflects whatever log4j
        // configuration exists at that moment.
        return category.isDebugEnabled();
    }


    /**
     * Determines if an informational message will actually be sent to the log.
     * This can be used to check for this situation so that work can be
     * avoided for messages that will not actually be sent to the log.
     *
     * @return A value indicating if the log will actually send an informational message.
     */
    public boolean isInfoEnabled () {
        return category.isInfoEnabled();
    }

    public Category getCategory()
    {
        return category;
    }

    public static void setLogLevel(String categoryName, int levelInt)
    {
        // Level.toLevel maps an unrecognised int to DEBUG, and the level is then passed on by
        // name.
        setLogLevel(categoryName, Level.toLevel(levelInt).toString());

    }

    public static void setLogLevel(String categoryName, String levelName)
    {
        // LogManager.getLogger creates the logger if it does not exist yet, so a level can be set
        // before the owning class logs anything.
        Logger logger = LogManager.getLogger(categoryName);

        if (logger != null)
        {
            Level levelObj = Level.toLevel(levelName);
            logger.setLevel(levelObj);
        }
        else
        {
            LogLog.warn("Log.setLoggingLevel() -- Could not find Logger for category " + categoryName);
        }

    }

    //Sets logging level for all log categories that begin with the given string
    public static void setLogLevelForPattern(String categoryName, int levelInt)
    {
        setLogLevelForPattern(categoryName, Level.toLevel(levelInt).toString());
    }

    public static void setLogLevelForPattern(String categoryName, String levelName)
    {
        // Only loggers that already exist are changed. A matching logger created later inherits
        // from its parent instead.
        Enumeration loggers = LogManager.getCurrentLoggers();

        Level levelObj = Level.toLevel(levelName);

        while (loggers.hasMoreElements())
        {
            Logger logger = (Logger)loggers.nextElement();

            // This is a plain prefix match, so com.a also matches com.ab. An empty string matches
            // every logger.
            if (logger.getName().startsWith(categoryName))
            {
                logger.setLevel(levelObj);
            }
        }
    }

}
