/*
 * Holds a decomposition key, optionally with a value, which the report procedures compare against
 * literals such as "server". Two static helpers split a dotted name at its last dot.
 */
package com.welnomex.ve.report.sql;

import java.io.Serializable;

public class Decomposition implements Serializable
{
  public static final String COPYRIGHT =
    "Licensed Materials - Property of Northwind\n\n\n" +
    "(C) Copyright Northwind Co. 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Northwind Co.\n\n" +
    "@(#)28   1.4   octigate.web/src/java/com/welnomex/ve/report/sql/Decomposition.java, am_octigate.web, itcam61, 20070420020738 4/18/05 20:19:58\n";

  public static final String REQUEST_NAME = "requestName";
  public static final String REQUEST_TYPE = "requestType";
  public static final String METHOD_NAME = "methodName";
  public static final String SQL_CALL = "sqlCall";
  public static final String TABLE_NAME = "tableName";
  /**
   * This is the literal the procedures match to choose the server id and name columns.
   */
  public static final String SERVER = "server";
  public static final String MQI_CALL = "mqiCall";
  public static final String QUEUE_MGR_NAME = "queueManager";
  public static final String QUEUE_NAME = "queueName";
  public static final String PORTLET_NAME = "portletName";
  public static final String PORTAL_PAGE_NAME = "portalPageName";

  private String _decomposition = "";
  /**
   * Starts empty, so an object built with the one-argument constructor returns an empty value
   * rather than null.
   */
  private String _value = "";

  public String getDecomposition()
  {
    return _decomposition;
  }

  public String getValue()
  {
    return _value;
  }

  public Decomposition(String decomposition)
  {
    _decomposition = decomposition;
  }

  public Decomposition(String decomposition, String value)
  {
    _decomposition = decomposition;
    _value = value;
  }

  /**
   * Returns everything before the last dot, so "com.x.Foo.bar" gives "com.x.Foo". Text without a
   * dot gives an empty string, and null text throws NullPointerException.
   */
  public static String parseClassName(String text)
  {
    String val = "";
    int pos = text.lastIndexOf(".");

    if (pos >= 0) {
      val = text.substring(0, pos);
    }

    return val;
  }

  /**
   * Returns everything after the last dot, so "com.x.Foo.bar" gives "bar". Text without a dot is
   * returned whole, while parseClassName returns nothing for it.
   */
  public static String parseMethodName(String text)
  {
    String val = "";
    int pos = text.lastIndexOf(".");

    if (pos >= 0) {
      val = text.substring(pos + 1);
    }
    else {
      val = text;
    }

    return val;
  }
}
