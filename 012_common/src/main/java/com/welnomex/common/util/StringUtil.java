/*
 * Independent static text helpers with no shared state: literal replacement, checks on characters
 * and e-mail form, conversion between Properties and their text form, and cutting text into
 * fixed-size pieces.
 */
package com.welnomex.common.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Properties;

/**
 * String helpers shared by the console and the beans.
 */
public class StringUtil
{
    // every occurrence of from in text, replaced by to
    public static String replace(String text, String from, String to)
    {
        // Null text, or a null or empty search string, returns text unchanged; a null replacement
        // deletes each match, so replace("a-b-c", "-", null) gives "abc".
        if (text == null || from == null || from.length() == 0) return text;
        return text.replace(from, to == null ? "" : to);
    }

    // letters, digits, blanks, '_' and '-' only
    public static boolean hasNoSpecialCharacters(String text)
    {
        // Empty text passes; Character.isLetterOrDigit also accepts non-ASCII letters and digits.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && c != '_' && c != '-') return false;
        }
        return true;
    }

    // name@domain.tld
    public static boolean hasValidEmailForm(String address)
    {
        return address != null && address.matches("[^@\\s,;<>\"]+@[^@\\s,;<>\"]+\\.[^@\\s,;<>\".]+");
    }

    public static String convertPropertiesToString(Properties properties)
    {
        StringWriter writer = new StringWriter();
        try {
            // A StringWriter does not raise IOException, so the catch only turns the checked
            // exception into an unchecked one.
            properties.store(writer, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }

    public static Properties convertStringToProperties(String text)
    {
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(text));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }

    // text cut into pieces of at most size characters, in order
    public static ArrayList createFragments(String text, int size)
    {
        ArrayList fragments = new ArrayList();
        // "abcde" with size 2 gives "ab", "cd", "e"; empty text gives an empty list.
        for (int i = 0; i < text.length(); i += size) {
            fragments.add(text.substring(i, Math.min(text.length(), i + size)));
        }
        return fragments;
    }
}
