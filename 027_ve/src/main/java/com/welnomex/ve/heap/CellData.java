/*
 * Wraps one table cell value and caches its toString text at construction for display, along with
 * an optional link and a bold flag. The int helpers work on that cached text, not on the wrapped
 * object.
 */
package com.welnomex.ve.heap;

import java.io.Serializable;

public class CellData  implements Serializable {
  private String      htmlStrObj_ = null;
  private Object      actualData_ = null;
  private String      link_ = null;
  private boolean     bold_ = false;

  public CellData (Object actualData) { 
    actualData_ = actualData;
    convertData(); 
  }

  public CellData (Object actualData, String link) { 
    this(actualData);
    link_ = link;
  }

  public CellData (Object actualData, boolean bold) {
    this(actualData);
    bold_ = bold;
  }

  /**
   * Runs only from the base constructor, so the display text is fixed even if the wrapped object
   * changes later; a null value throws NullPointerException here.
   */
  private void convertData() {
    htmlStrObj_ = actualData_.toString();
  }

  public String  getHTMLName () { return htmlStrObj_; }
  public String  getHTMLLink () { return link_; }
  public void    setHTMLLink (String link) { link_ = link; }
  public Object  getDataObject () { return actualData_; }
  public boolean isBold() { return bold_; }
  public boolean isInt () {
    try {
      Integer.parseInt(htmlStrObj_);
      return true;
    } catch (Exception exc) {
      return false;
    }
  }

  /**
   * Returns -1 when the cached text is not an int, so a cell that really holds "-1" can only be
   * told apart from a failure by calling isInt.
   */
  public int  getIntData() {
    try {
      int m = Integer.parseInt(htmlStrObj_);
      return m;
    } catch (Exception exc) {
      return -1;
    }
  }
}
