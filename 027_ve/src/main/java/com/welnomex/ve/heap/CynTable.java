/*
 * Holds table rows and column headers and produces a filtered, sorted, paginated view of the rows,
 * controlled by string properties kept in props_. getResultantRows first rebuilds filteredRows_
 * when needed, then sorts it in place and cuts out one page. Pagination writes the page size and
 * page number it settled on back into props_. getPageNav and getRecordCountString read
 * filteredRows_ and those stored properties, so they describe the view built by the last
 * getResultantRows call. Static helpers build the HTML navigation and count text and round doubles
 * for display.
 */
package com.welnomex.ve.heap;

import com.welnomex.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class CynTable implements Serializable, Cloneable {
  private ArrayList rows_ = new ArrayList();
  private ArrayList filteredRows_ = new ArrayList();
  private boolean   filteredFlag_ = false;
  private ArrayList columns_ = new ArrayList();
  private String    name_;
  private HashMap   props_ = new HashMap();

  public static String ASCENDING = "ASC";
  public static String DESCENDING = "DSC";
  public static String INCLUDE_LIST = "includeList"; 
  public static String EXCLUDE_LIST = "excludeList"; 
  public static String SORT_ORDER = "sortOrder";
  public static String SORT_BY = "sortBy";
  public static String PAGE_SELECT = "pageSelect";
  public static String PAGE_SIZE = "pageSize";
  public static String FILTER_BY = "filterBy";

  public CynTable(String name) { 
    name_ = name;  
  }

  public ArrayList getRows() { return rows_; }

  public ArrayList getColumns() { return columns_; }

  public String   getName() { return name_; }

  /**
   * FILTER_BY is stored as an Integer and every other value as a String, because the readers cast
   * them to exactly those types; a wrong type fails with ClassCastException when the rows are next
   * built.
   */
  public void initProperites(String pageSize, String pageSelect, String sortBy, String sortOrder,
                             String includeList, String excludeList, Integer filterBy) {
    setProperty(PAGE_SIZE, pageSize);
    setProperty(PAGE_SELECT, pageSelect);
    setProperty(SORT_BY, sortBy);
    setProperty(SORT_ORDER, sortOrder);
    setProperty(INCLUDE_LIST, includeList);
    setProperty(EXCLUDE_LIST, excludeList);
    setProperty(FILTER_BY, filterBy);
  }

  /**
   * Changing either list clears filteredFlag_, so the next getResultantRows rebuilds
   * filteredRows_; other keys, including sort and page settings, leave the current filtered list
   * in place.
   */
  public void setProperty(String key, Object val) {
    if((key != null) && (key.equals(INCLUDE_LIST) || key.equals(EXCLUDE_LIST))) {
      filteredFlag_ = false;
    }
    props_.put(key, val);
  }

  public Object getProperty(String key) {
    return props_.get(key);
  }

  /**
   * Filters if needed and paginates, but skips sortRows, so the page comes from filteredRows_ in
   * whatever order it already has.
   */
  public ArrayList getResultantRows(boolean noSort) {
    ArrayList result = null;

    if(filteredFlag_ == false) {
      filteredRows_ = getFilteredRows();
    }
    result = getPaginatedRows(filteredRows_);
    return result;
  }

  /**
   * Sorting happens in place on filteredRows_ itself, so the new order persists for later calls
   * and for getFilteredRowData.
   */
  public ArrayList getResultantRows() {
    ArrayList result = null;

    if(filteredFlag_ == false) {
      filteredRows_ = getFilteredRows();
    }
    result = getRowsBasedOnProperties(filteredRows_);
    return result;
  }

  public ArrayList getFilteredRowData() {
    return filteredRows_;
  }

  private ArrayList getRowsBasedOnProperties(ArrayList filRows) {
    ArrayList result = null;

    sortRows(filRows);
    ArrayList pagRows = getPaginatedRows(filRows);
    result = pagRows;
    return result;
  }                             

  /**
   * Normalizes PAGE_SIZE and PAGE_SELECT, stores them back, and returns one page. Example: 45
   * rows, size 20, page 3 gives lastPage 3, start 41, end 60 clamped to 45, so rows at indexes 40
   * to 44 are returned.
   */
  private ArrayList getPaginatedRows(ArrayList rowList) {
    ArrayList result = null;
    int       pageSize = -1;

    // set the pagesize
    // If page size is -1(All) then it has to be set to total size of hte filteredRows_
    String pageSizeStr = (String)getProperty(PAGE_SIZE);
    // The string "-1" means show every filtered row on one page.
    if((pageSizeStr != null) && (pageSizeStr.equalsIgnoreCase("-1"))) {
      // all 
      // define all of them.
      pageSize = filteredRows_.size();
      setProperty(PAGE_SIZE, new Integer(pageSize).toString());
    }
    else {
      pageSize = getIntValue(pageSizeStr);
    }
    // getIntValue returns -1 for a missing or unparsable size, and "-1" with no filtered rows
    // yields 0; both fall back to 20.
    if((pageSize == -1) || (pageSize == 0)) {
      // store default 20
      pageSize = 20;
      setProperty(PAGE_SIZE, "20");
    }
    // reset the pagesize if the actual pagesize is less than requested page size
    if((pageSize >= filteredRows_.size()) && (filteredRows_.size() > 0)) {
      pageSize = filteredRows_.size();
      setProperty(PAGE_SIZE, new Integer(pageSize).toString());
    }
    else {
      // update the same value
      setProperty(PAGE_SIZE, new Integer(pageSize).toString());
    }

    // A missing or unparsable page number becomes page 1.
    int pageSelect = getIntValue((String)getProperty(PAGE_SELECT));
    if(pageSelect == -1) {
      pageSelect = 1;
      setProperty(PAGE_SELECT, "1");
    }

    int rowListSize = rowList.size();
    // A list shorter than one page is returned as the same list object, without any page-number
    // check.
    if(rowListSize < pageSize) {
      result = rowList;
      return result;
    }
    
    // Min Row index = (pageSelect - 1) * pageSize + 1;
    // max = Min Row index + pageSize - 1;
    int lastPage = (rowListSize + pageSize - 1) / pageSize;
    // Out-of-range pages are clamped and stored back: page 0 becomes 1, and page 9 of 3 becomes 3.
    // This keeps the navigation consistent with the page actually shown.
    if((pageSelect < 1) || (pageSelect > lastPage)) {
      pageSelect = (pageSelect < 1) ? 1 : lastPage;
      setProperty(PAGE_SELECT, new Integer(pageSelect).toString());
    }
    // start and end are 1-based and inclusive; the copy loop below subtracts one to get list
    // indexes.
    int start = (pageSelect - 1) * pageSize + 1;
    int end = start + pageSize - 1;
    if(end > rowListSize) {
      end = rowListSize;
    }
  
    ArrayList result2 = new ArrayList(end - start + 1);
    for(int i = start - 1; i < end; i++) {
      result2.add(rowList.get(i));
    }
    result = result2;
    return result;  
  }

  /**
   * Missing order defaults to ASC, and a missing or unparsable column defaults to 0; both defaults
   * are written back. The first row, or null for an empty list, is handed to CellComparator along
   * with the column and the order.
   */
  private void sortRows(ArrayList filRows) {
    String sortOrder = (String)getProperty(SORT_ORDER);
    String sortByStr = (String)getProperty(SORT_BY);
    int sortBy = 0;

    if(sortOrder == null) {
      sortOrder = ASCENDING;
      setProperty(SORT_ORDER, sortOrder);
    }

    sortBy = getIntValue(sortByStr);
    if(sortBy == -1) {
      // if the sortBy is -1 - then set it to 0 s by default
      sortBy = 0;
      setProperty(SORT_BY, "0");
    }
    // sort the rows in place by the selected column and order
    CellComparator comparator = new CellComparator(sortBy, sortOrder, getFirstRow(filRows));
    Collections.sort(filRows, comparator);
  }                                             

  private RowData getFirstRow(ArrayList filrows) {
    if(filrows == null) {
      return null;
    }
    int rowListSize = filrows.size();
    if(rowListSize == 0) {
      return null;
    }
    return (RowData)filrows.get(0);
  }

  // assuming it is based on the first column
  private ArrayList getFilteredRows() {
    ArrayList rows = getRows();
    filteredRows_.clear();
    if((rows == null) || (rows.size() <= 0)) {
      return filteredRows_;
    }
    String excludeList = (String)getProperty(EXCLUDE_LIST);
    String includeList = (String)getProperty(INCLUDE_LIST);
    if(excludeList == null) {
      excludeList = "";
    }
    if(includeList == null) {
      includeList = "";
    }
    int filterCol = 0; // assuming by default
    // The filter column must be stored as an Integer; a String here would throw
    // ClassCastException.
    if(getProperty(FILTER_BY) != null) {
      filterCol = ((Integer)getProperty(FILTER_BY)).intValue();
    }
    // With no lists set, every row is copied. filteredFlag_ stays false, so this copy is redone on
    // each getResultantRows call.
    if(excludeList.equals("") && (includeList.equals(""))) {
      // no filter
      Iterator iter = rows.iterator();
      while(iter.hasNext()) {
        filteredRows_.add(iter.next());
      }
      return filteredRows_;
    }
    Iterator iter = rows.iterator();
    while(iter.hasNext()) {
      RowData row = (RowData)iter.next();
      // The filter column's value is cast to String. Rows whose value is null or empty are
      // dropped, but only when some list is set.
      CellData cell = (CellData)row.getCells().get(filterCol);
      String clName = (String)cell.getDataObject();
      if((clName == null) || clName.equals("")) {
        // no list here , ignore the row
        continue;
      }
      // An include match keeps a row even if it also matches the exclude list, and rows matching
      // neither list are kept too. So an include list alone never removes rows; only the exclude
      // list narrows the result.
      if(hasMatch(includeList, clName)) {
        filteredRows_.add(row);
      }
      else if(!hasMatch(excludeList, clName)) {
        filteredRows_.add(row);
      }
    }
    // Only set after list filtering, which marks filteredRows_ as current until setProperty
    // changes a list.
    filteredFlag_ = true;

    return filteredRows_;
  }

  // list has ',' separated package prefixes and each can have a wild card
  // wild card * and anything after it is ignored
  private boolean hasMatch(String list, String clName) {
    clName = clName.replace('/', '.');
    StringTokenizer tok = new StringTokenizer(list, ",");
    String pkgName;
    int ind = -1;
    if((list == null) || (list.equals(""))) {
      return false;
    }
    while(tok.hasMoreTokens()) {
      pkgName = tok.nextToken();
      if((ind = pkgName.indexOf('*')) != -1) {
        pkgName = pkgName.substring(0, ind);
      }
      pkgName = pkgName.trim();
      if(clName.startsWith(pkgName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns -1 for null, empty or unparsable input, and prints the stack trace on a parse failure.
   * Callers treat -1 as "unset", which is the same value a stored "-1" parses to.
   */
  private static int getIntValue(String str) {
    int result = -1;
    if((str == null) || (str == "")) {
      return result;
    }
    try {
      result = Integer.parseInt(str);
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
    return result;
  }

  /**
   * Uses the size of filteredRows_ and the stored page properties, falling back to 20 per page and
   * page 1, so it should follow getResultantRows.
   */
  public String getPageNav(String url) {
    ArrayList rows = filteredRows_;

    int pageSize = getIntValue((String)getProperty(PAGE_SIZE));
    if((pageSize == -1) || (pageSize == 0)) {
      pageSize = 20;
    }

    int currentPage = getIntValue((String)getProperty(PAGE_SELECT));
    if(currentPage == -1) {
      currentPage = 1;
    }
 
    String result = getPageNav(rows.size(), pageSize, currentPage, url);
    return result;
  }

  // navUrl is a template: XXX is replaced by the page number, YYY by the link text
  public static String getPageNav(int total, int perPage, int currentPage, String navUrl) {
    StringBuffer result = new StringBuffer();
    // Counts full pages and leftover rows: 95 rows at 10 per page give numPages 9 and mod 5, so a
    // partial tenth page is handled as the extra page.
    int numPages = total / perPage;
    int mod = total % perPage;

    // Fewer rows than one full page, including zero rows, produce a plain "1" with no links.
    if(numPages == 0) {
      return ("1");
    } 

    // First
    if(currentPage > 1) {
      if(numPages > 1) {
        result.append(StringUtil.replace(StringUtil.replace(navUrl, "XXX", "1"), "YYY", "&lt &lt First"))
              .append("&nbsp;&nbsp;&nbsp;&nbsp;");
      }
    }
    // Previous
    if(currentPage > 1) {
      result.append(StringUtil.replace(StringUtil.replace(navUrl, "XXX", "" + (currentPage - 1)), "YYY", " &lt Previous"))
            .append("&nbsp;&nbsp;&nbsp;&nbsp;");
    }

    int sIndex;
    int eIndex;
    // Builds a window of up to ten page numbers around the current page, pulled back near the end.
    // Example with 95 rows, 10 per page, page 3: sIndex 1, eIndex 10; the loop shows pages 1 to 9
    // and the extra page adds 10.
    if(mod > 0) {
      int extraPage = numPages + 1;
      sIndex = currentPage - 4;
      if(sIndex <= 0) {
        sIndex = 1;
      }
      eIndex = sIndex + 9;
      if(eIndex > extraPage) {
        eIndex = extraPage;
      }
      if(eIndex == extraPage) {
        sIndex = eIndex - 9;
      }
      if(currentPage > (extraPage - 5)) {
        sIndex = (extraPage - 9);
      }
    }
    else {
      int lastPage = numPages;
      sIndex = currentPage - 4;
      if(sIndex <= 0) {
        sIndex = 1;
      }
      eIndex = sIndex + 9;
      if(eIndex > lastPage) {
        eIndex = lastPage;
      }
      if(eIndex == lastPage) {
        sIndex = eIndex - 9;
      }
      if(currentPage > (lastPage - 5)) {
        sIndex = (lastPage - 9);
      }
    }

    if(sIndex <= 0) {
      sIndex = 1;
    }

    // intermediates
    int i = sIndex;
    // With leftover rows the loop stops before eIndex, because the last, partial page is appended
    // separately below. Without leftover rows the loop runs through eIndex.
    for(; i < ((mod == 0) ? eIndex + 1 : eIndex); i++) {
      if(i == currentPage) {
        result.append("<span class=\"pagination_current_page\">").append(i).append("</span>").append("&nbsp");
      }
      else {
        result.append(StringUtil.replace(StringUtil.replace(navUrl, "XXX", "" + i), "YYY", "" + i)).append("&nbsp;");
      }
    }
    // extra page if any
    if((numPages * perPage) < total) {
      if((numPages + 1) == currentPage) {
        result.append("<font color='#aaaaaa'>").append(i).append("</font>").append("&nbsp");
      }
      else {
        result.append(StringUtil.replace(StringUtil.replace(navUrl, "XXX", "" + i), "YYY", "" + i)).append("&nbsp;");
      }
    }
    else {
      // With no partial page, i steps back to the last printed page, so the Next test compares
      // against a page that exists.
      i--; // revert for the last
    }

    // NEXT
    if(currentPage < i) {
      result.append("&nbsp;&nbsp;&nbsp;&nbsp;")
            .append(StringUtil.replace(StringUtil.replace(navUrl, "XXX", "" + (currentPage + 1)), "YYY", "Next &gt "));
    }
    // LAST
    if((total % perPage) <= 0) {
      if(currentPage != numPages) {
        result.append("&nbsp;&nbsp;&nbsp;&nbsp;")
              .append(StringUtil.replace(StringUtil.replace(navUrl, "XXX", "" + numPages), "YYY", "Last &gt &gt"));
      }
    } 
    else {
      if(currentPage != (numPages + 1)) { 
        result.append("&nbsp;&nbsp;&nbsp;&nbsp;")
              .append(StringUtil.replace(StringUtil.replace(navUrl, "XXX", "" + (numPages + 1)), "YYY", "Last &gt &gt"));
      }
    }

    return result.toString();
  }

  public String getRecordCountString() {
    ArrayList rows = filteredRows_;

    // Only -1 falls back to 20 here; a stored "0" is passed through unchanged.
    int pageSize = getIntValue((String)getProperty(PAGE_SIZE));
    if(pageSize == -1) {
      pageSize = 20;
    }

    int currentPage = getIntValue((String)getProperty(PAGE_SELECT));
    if(currentPage == -1) {
      currentPage = 1;
    }
    String result = getRecordCountString(rows.size(), pageSize, currentPage);
    return result;
  }

  /**
   * Example: total 45, 20 per page, page 3 gives start 41 and end 60 clamped to 45, so the text
   * reads 41 - 45 of 45 Results. A total of 0 forces 0 - 0.
   */
  public static String getRecordCountString(int total, int perPage, int currentPage) {
    StringBuffer result = new StringBuffer();
    int start = (currentPage - 1) * perPage + 1;
    int end = start + perPage - 1;
    if(end > total) {
      end = total;
    }
    if(total == 0) {
      start = 0;
      end = 0;
    } 
    result.append(start)
          .append("&nbsp;-&nbsp;")
          .append(end)
          .append("&nbsp;of&nbsp;")
          .append(total)
          .append("&nbsp;Results");
    return result.toString();
  }
 
  /** 
   * roundTo(double, int) rounds 'd' to 'place' decimal places
   * and returns the result as a Double.
   */
  public static Double roundTo(double d, int place) {
    // if place <= 0 round to the nearest whole number
    if (place <= 0)
      return new Double(""+(int)(d+(d>0 ? 0.5 : -0.5)));

    String s = "";
    if (d<0) {
      s += "-";
      d = -d;
    }
    // Adding half a unit in the last place lets the truncation below round the value. For 12.3456
    // at 3 places, d becomes 12.3461 and the result is 12.346.
    d+=(0.5*Math.pow(10,-place));
    double part = d;

    int i;
    // The whole part is written only when it exceeds 1; otherwise a "0" is written in its place.
    if (part > 1) {
      i = (int)part;
      s+=i; 
      part -= i;
    }
    else
      s+="0";
    if (part > 0.0) {
      // Adding 1 keeps leading zeros in the fraction. For 0.05 at 3 places, part 0.0505 becomes
      // 1.0505, then 1050, and dropping the leading 1 gives ".050".
      part+=1;
      String f = ""+(int)(part*Math.pow(10,place));
      s+=("."+f.substring(1));
    }
    return Double.valueOf(s);
	}
}
