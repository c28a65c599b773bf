package com.welnomex.octigate.report.capacity;

import java.util.Comparator;

/**
 * Orders the points (ASData) of a capacity report by a column of its table: sort field 0 the x
 * value, 1 the y value, any other the time; sort order 1 descending, any other ascending.
 */
public class CapacityComparator implements Comparator {

  private int _sortField;
  private int _sortOrder;

  public CapacityComparator(int sortField, int sortOrder) {
    _sortField = sortField;
    _sortOrder = sortOrder;
  }

  public int compare(Object o1, Object o2) {
    ASData a = (ASData) o1, b = (ASData) o2;
    int result = _sortField == 0 ? Double.compare(a.getXAxisValue(), b.getXAxisValue())
        : _sortField == 1 ? Double.compare(a.getYAxisValue(), b.getYAxisValue())
        : a.getCurrentTime().compareTo(b.getCurrentTime());
    return _sortOrder == 1 ? -result : result;
  }
}
