package com.welnomex.common.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

/**
 * Finds the product's settings and resource files. Files are looked up on the class path; the
 * main settings file is welnomex.properties, and a JVM system property of the same key takes
 * precedence over a value in the file.
 */
public class FileUtil
{
    public static final String PROPERTIES_FILE = "welnomex.properties";

    // the main settings file
    public static Properties getProperties() throws IOException
    {
        return getSettings(PROPERTIES_FILE);
    }

    // a settings file on the class path, each value overridden by a JVM system property of its key
    public static Properties getSettings(String name) throws IOException
    {
        Properties properties = getProperties(name);
        for (String key : properties.stringPropertyNames()) {
            String value = System.getProperty(key);
            if (value != null) properties.setProperty(key, value);
        }
        return properties;
    }

    // a properties file on the class path
    public static Properties getProperties(String name) throws IOException
    {
        return getPropertiesByURL(getResource(name).toString());
    }

    public static Properties getPropertiesByURL(String url) throws IOException
    {
        Properties properties = new Properties();
        try (InputStream in = new URL(url).openStream()) {
            properties.load(in);
        }
        return properties;
    }

    // the file-system path of a file on the class path
    public static String getURL(String name) throws IOException
    {
        try {
            return new File(getResource(name).toURI()).getPath();
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new IOException(name + ": " + e.getMessage());
        }
    }

    private static URL getResource(String name) throws IOException
    {
        URL url = FileUtil.class.getClassLoader().getResource(name);
        if (url == null) throw new FileNotFoundException(name);
        return url;
    }
}
