/*
 * Holds a decomposition kind, named by the string constants such as SERVER, with an optional
 * value, and offers helpers that split a dotted 'class.method' text. The report procedures compare
 * getDecomposition() against SERVER to choose which columns to select and group by.
 */
package com.welnomex.ve.report.sql;

import java.io.Serializable;

public class Decomposition implements Serializable {
    private static final String copyright =
            "(c) 2002 Sample Vendor Ltd.\nAll Rights Reserved\n";

    public static final String REQUEST_NAME = "requestName";
    public static final String REQUEST_TYPE = "requestType";
    public static final String METHOD_NAME  = "methodName";
    public static final String SQL_CALL     = "sqlCall";
    public static final String TABLE_NAME   = "tableName";
    public static final String SERVER       = "server";
    public static final String MQI_CALL     = "mqiCall";
    public static final String QUEUE_MGR_NAME     = "queueManager";
    public static final String QUEUE_NAME		  = "queueName";
    
    /**
     * Both fields default to the empty string, so the one-argument constructor leaves the value
     * empty rather than null.
     */
    private String _decomposition = "";
    private String _value = "";

    public String getDecomposition() {
        return _decomposition;
    }

    public String getValue() {
        return _value;
    }

    public Decomposition(String decomposition) {
        _decomposition = decomposition;
    }

    public Decomposition(String decomposition, String value) {
        _decomposition = decomposition;
        _value = value;
    }

    /**
     * Returns the text before the first dot, e.g. 'Foo.bar.baz' gives 'Foo'. With no dot it
     * returns an empty string, and a null text throws NullPointerException.
     */
    public static String parseClassName(String text) {
        String val = "";

        int pos = text.indexOf(".");
        if (pos >= 0) {
            val = text.substring(0, pos);
        }

        return val;
    }

    /**
     * Returns everything after the first dot, e.g. 'Foo.bar.baz' gives 'bar.baz'; with no dot the
     * whole text is returned unchanged.
     */
    public static String parseMethodName(String text) {
        String val = "";

        int pos = text.indexOf(".");
        if (pos >= 0) {
            val = text.substring(pos + 1);
        }
        else {
            val = text;
        }

        return val;
    }
}
