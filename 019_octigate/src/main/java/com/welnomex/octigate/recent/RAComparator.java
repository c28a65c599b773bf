/*
 * Compares RAData by one field fixed at construction, so each instance gives one fixed ordering;
 * both arguments must be RAData or the casts fail.
 */
package com.welnomex.octigate.recent;

import java.util.Comparator;

/** Orders RAData by a field (TIME_INDEX, TIME, VALUE1, VALUE2) ASCENDING or DESCENDING. */
public class RAComparator implements Comparator {

  public static final int TIME_INDEX = 1, TIME = 2, VALUE1 = 3, VALUE2 = 4;
  public static final int ASCENDING = 1, DESCENDING = 2;

  private final int field;
  private final int order;

  public RAComparator(int field, int order) {
    this.field = field;
    this.order = order;
  }

  public int compare(Object o1, Object o2) {
    RAData a = (RAData) o1, b = (RAData) o2;
    int result;
    switch (field) {
      case VALUE1: result = Double.compare(a.getValue1(), b.getValue1()); break;
      case VALUE2: result = Double.compare(a.getValue2(), b.getValue2()); break;
      case TIME: result = a.getPeriodStart().compareTo(b.getPeriodStart()); break;
      // Any field not listed above, TIME_INDEX included, sorts by time index.
      default: result = Integer.compare(a.getTimeIndex(), b.getTimeIndex());
    }
    // Any order other than DESCENDING counts as ascending; for example value1 2.0 against 5.0
    // gives -1, or 1 when descending.
    return order == DESCENDING ? -result : result;
  }
}
