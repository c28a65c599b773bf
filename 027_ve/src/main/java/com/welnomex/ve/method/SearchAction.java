package com.welnomex.ve.method;

import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Logical control to handle the search and sort of the method trace.
 */
public class SearchAction implements AuthorizedAction {
	/**
	 * Filters and sorts the trace fragment for key using the search state kept in methodTrace;
	 * every page returned is force-reloaded.
	 */
	public Page processRequest (HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
		MethodTrace mt = (MethodTrace)session.getAttribute("methodTrace");
		String key = request.getParameter("key");
		ArrayList errorKeyList;
		ArrayList trace;
		errorKeyList = new ArrayList();
		trace = mt.getTraceFragment(key); // Get the trace.
		ArrayList ret = new ArrayList();
		// Re-fetch the searches if needed, which will re-apply the filter.
		// Basically what this achieves is that it saves the search parameter that is selected
		// and then re-apply them in the search page which is necessary before changing the viewing
		// page of search results.
		
		if(mt.getSearchCriteria() == null) { // Wasn't searching before, never touch the search bar
			// With no earlier search, each absent parameter falls back to 0 or an empty string, so
			// the criteria are non-null from here on.
			mt.setSortField(request.getParameter("sortField")==null?0:
				Integer.parseInt(request.getParameter("sortField")));
			mt.setSortOrder(request.getParameter("sortOrder")==null?0:
				Integer.parseInt(request.getParameter("sortOrder")));
			mt.setSearchField(request.getParameter("search_by")==null?0:
				Integer.parseInt(request.getParameter("search_by")));
			mt.setSearchCriteria(request.getParameter("search_val")==null?"":
				request.getParameter("search_val"));			
		}
		else { // Something is being searched before, touch and change the searching already.
			// With an earlier search, absent parameters keep the stored values, so requests
			// sending only page or perPage keep the filter and sort.
			mt.setSortField(request.getParameter("sortField")==null?mt.getSortField():
				Integer.parseInt(request.getParameter("sortField")));
			mt.setSortOrder(request.getParameter("sortOrder")==null?mt.getSortOrder():
				Integer.parseInt(request.getParameter("sortOrder")));
			mt.setSearchField(request.getParameter("search_by")==null?mt.getSearchField():
				Integer.parseInt(request.getParameter("search_by")));
			mt.setSearchCriteria(request.getParameter("search_val")==null?mt.getSearchCriteria():
				request.getParameter("search_val"));				
		}
		
		// Reset is on, so reset all the search values.
		if (request.getParameter("search_reset")!=null) { 
			// Runs after the parameters are read, so a reset wins over any values sent in the same
			// request.
			mt.setSortField(0);
			mt.setSortOrder(0);
			mt.setSearchField(0);
			mt.setSearchCriteria("");
		}
		// An empty search value is invalid.
		if (mt.getSearchField()!=0) { 
			// Search field 0 means no filter and is the only case where an empty value is
			// accepted.
			if (mt.getSearchCriteria()==null || mt.getSearchCriteria().length()==0) {
				errorKeyList.add(sessionInfo.getMessage("method.methodtracesearch.ENTER_SEARCH_VALUE"));
				Page retPage = new Page("/method/search_view.jsp",errorKeyList);
				retPage.setForceReload(true);
				return retPage;
			};
		};
		// Check of the length variable.
		if (mt.getSearchField()==6) {
			// Method name (6) allows up to 255 characters; every other field allows 60.
			if (mt.getSearchCriteria().length()>255) {
				errorKeyList.add(sessionInfo.getMessage("method.methodtracesearch.EXCEED_255_SEARCH_VALUE"));
				Page retPage = new Page("/method/search_view.jsp",errorKeyList);
				retPage.setForceReload(true);
				return retPage;
			};
		}
		else {
			if (mt.getSearchCriteria().length()>60) {
				errorKeyList.add(sessionInfo.getMessage("method.methodtracesearch.EXCEED_60_SEARCH_VALUE"));
				Page retPage = new Page("/method/search_view.jsp",errorKeyList);
				retPage.setForceReload(true);
				return retPage;
			};
		}
		// Now checking for parsing for numeric data types
		if (mt.getSearchField()==3 || mt.getSearchField()==1) {
			try {
				// Fields 1 and 3 must parse as long, and 2 and 4 as double; checking now keeps the
				// parses in the filter loops below from throwing.
				Long.parseLong(mt.getSearchCriteria());
			}
			catch(NumberFormatException n) {
				errorKeyList.add(sessionInfo.getMessage("method.methodtracesearch.INVALID_SEARCH_VALUE"));
				Page retPage = new Page("/method/search_view.jsp",errorKeyList);
				retPage.setForceReload(true);
				return retPage;
			}
		}
		else if (mt.getSearchField()==2 || mt.getSearchField()==4) {
			try {
				Double.parseDouble(mt.getSearchCriteria());
			}
			catch(NumberFormatException n) {
				errorKeyList.add(sessionInfo.getMessage("method.methodtracesearch.INVALID_SEARCH_VALUE"));
				Page retPage = new Page("/method/search_view.jsp",errorKeyList);
				retPage.setForceReload(true);
				return retPage;
			}
		};
		// Guaranteed to be here, it means everything is correct and is ready to search.
		int i;
		switch(mt.getSearchField()) {
			case 1: // Delta Clock
				for (i=0;i<trace.size();i++) {
					Object o = trace.get(i);
					if (o instanceof MethodTraceBean) {
						MethodTraceBean mtb = (MethodTraceBean)o;
						// Numeric fields keep rows at or above the value: criteria 100 keeps
						// deltaClock 100 and 250 but drops 99.
						if (mtb.getDeltaClock()>=Long.parseLong(mt.getSearchCriteria()))
							 ret.add(o);
					}
				}
				break;
			case 2: // Delta Cpu
				for (i=0;i<trace.size();i++) {
					Object o = trace.get(i);
					if (o instanceof MethodTraceBean) {
						MethodTraceBean mtb = (MethodTraceBean)o;
						if (mtb.getDeltaCpu()>=Double.parseDouble(mt.getSearchCriteria()))
							 ret.add(o);
					}
				}
				break;
			case 3: // Elapsed Clock
				for (i=0;i<trace.size();i++) {
					Object o = trace.get(i);
					if (o instanceof MethodTraceBean) {
						MethodTraceBean mtb = (MethodTraceBean)o;
						if (mtb.getElapsedClock()>=Long.parseLong(mt.getSearchCriteria()))
							 ret.add(o);
					}
				}
				break;
			case 4: // Elapsed Cpu
				for (i=0;i<trace.size();i++) {
					Object o = trace.get(i);
					if (o instanceof MethodTraceBean) {
						MethodTraceBean mtb = (MethodTraceBean)o;
						if (mtb.getElapsedCpu()>=Double.parseDouble(mt.getSearchCriteria()))
							 ret.add(o);
					}
				}
				break;
			case 5: // Method Type
				for (i=0;i<trace.size();i++) {
					Object o = trace.get(i);
					if (o instanceof MethodTraceBean) {
						MethodTraceBean mtb = (MethodTraceBean)o;
						// Text fields match a case-sensitive substring of the trimmed value.
						if (mtb.getMethodType().trim().indexOf(mt.getSearchCriteria())!=-1)
							 ret.add(o);
					}
				}
				break;
			case 6: // Method Name
				for (i=0;i<trace.size();i++) {
					Object o = trace.get(i);
					if (o instanceof MethodTraceBean) {
						MethodTraceBean mtb = (MethodTraceBean)o;
						if (mtb.getMethodName().trim().indexOf(mt.getSearchCriteria())!=-1)
							 ret.add(o);
					}
				}
				break;
			default:
				// With no filter every MethodTraceBean is kept; other entries in the fragment are
				// dropped.
				for (i=0;i<trace.size();i++) {
					Object o = trace.get(i);
					if (o instanceof MethodTraceBean) {
						MethodTraceBean mtb = (MethodTraceBean)o;
						ret.add(o);
					}
				}
				break;				
		}
		// Actual sorting of the results are here.
		Collections.sort(ret,new MethodTraceBeanComparator(mt.getSortField(),mt.getSortOrder(),request));
		// ret is already filtered and sorted when it is stored.
		mt.setMatchingRecords(ret);
		// Absent page and perPage fall back to the trace's current page and page size.
		mt.setAltPage(request.getParameter("page")==null?mt.getCurrentPage():
				Integer.parseInt(request.getParameter("page")));
		mt.setAltPerPage(request.getParameter("perPage")==null?mt.getNumPerPage():
				Integer.parseInt(request.getParameter("perPage")));
		Page retu = new Page("/method/search_view.jsp");
		retu.setForceReload(true);
		return retu;
	}
}
