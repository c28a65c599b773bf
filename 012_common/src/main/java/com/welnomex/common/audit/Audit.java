/*
 * Sends audit events to the log4j "audit" category, where each message key is looked up in the
 * AuditMessages resource bundle. A static initializer runs once when the class loads: it
 * configures log4j from Log.properties if that resource is on the class path, then attaches the
 * bundle to the category. The three add overloads then log at INFO through l7dlog.
 */
package com.welnomex.common.audit;

import java.net.URL;
import java.util.ResourceBundle;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

/**
 * Writes localized audit messages to the "audit" log4j category.
 */

public class Audit {
    private static final String         copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";
    static Category auditCategory = Category.getInstance("audit");
    private static final String LOG_PROPERTIES_FILE = "Log.properties";
    private static final String AUDIT_MESSAGES_RESOURCE_BUNDLE = "AuditMessages";
    private static ResourceBundle bundle;

    static {
        // The class loader is found through the cached auditClass, so Log.properties is searched
        // for next to this class's own resources.
        ClassLoader classLoader = (Audit.auditClass == null
                ? Audit.auditClass = classForName("com.welnomex.common.audit.Audit")
                : Audit.auditClass).getClassLoader();
        if (classLoader == null)
            System.err.println("Could not find class loader. Skipping default initialization.");
        else
        {
            URL url = classLoader.getResource(LOG_PROPERTIES_FILE);

            // When Log.properties is absent, log4j keeps whatever configuration it already has.
            if (url != null)
            {
                PropertyConfigurator.configure(url);
            }

        }
        // getBundle throws MissingResourceException if AuditMessages cannot be found, which makes
        // class loading fail.
        bundle = ResourceBundle.getBundle(AUDIT_MESSAGES_RESOURCE_BUNDLE);
        auditCategory.setResourceBundle(bundle);
    }

    public static void add(String key)
    {
         auditCategory.l7dlog(Priority.INFO, key, null);
    }

    /**
     * The single string is wrapped in a one-element array so that it fills the {0} placeholder of
     * the bundle message.
     */
    public static void add(String key, String param )
    {
         Object[] params = {param};
         auditCategory.l7dlog(Priority.INFO, key, params, null);
    }

    public static void add(String key, Object[] params)
    {
        auditCategory.l7dlog(Priority.INFO, key, params, null);
    }

    /**
     * Any ClassNotFoundException is turned into NoClassDefFoundError, so callers in static
     * initializers need no checked exception handling.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static Class auditClass;
}
