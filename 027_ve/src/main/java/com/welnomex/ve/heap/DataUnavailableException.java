/*
 * Checked exception whose message puts a fixed label before the given text or before the wrapped
 * exception's message; only classes in this package can construct it.
 */
package com.welnomex.ve.heap;

public class DataUnavailableException extends Exception {
  private static final String copyright = "(c) 2003 Sample Vendor Inc.\n" +
                                          "All Rights Reserved\n";
  DataUnavailableException(Exception e) {
    super(" DataUnaivalable Exception: " + e.getMessage());
  }

  DataUnavailableException(String msg) {
    super(" DataUnaivalable Exception: " + msg);
  }
}
