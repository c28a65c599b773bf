package com.welnomex.ve.overview.servergroup;

import com.welnomex.common.log.Log;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.avm.AVM;
import com.welnomex.octigate.avm.AVMHome;
import com.welnomex.octigate.avm.AVMServerGroupList;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.PaginationHelper;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Builds the server group overview page from the AVM availability data of the logged-in user.
 */
public class GroupOverviewAction implements AuthorizedAction {

	private static Log _log = new Log(GroupOverviewAction.class);

	/**
	 * class default constructor
	 */
	public GroupOverviewAction(){
	}

	/**
	 * This method should return an instance of Page with its '_nextPage' member
	 * set to the next page to which the controller should forward. We will be
	 * passing a server group list in the page object
	 * @param httpReq The HttpServletRequest
	 * @return page The Page object that is forwarded to .jsp
	 * @throws Exception Throws an exception if any happens
	 */

	 public Page processRequest(HttpServletRequest httpReq) throws Exception{

	   	HttpSession session = httpReq.getSession();
	   	SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
	   	ArrayList errorList = new ArrayList();
	   	String groupId = httpReq.getParameter("groupId");

	   	//******************************************************************
		// Pagination
	   	//
	   	// Contains the pagination parameters: page size and current page.
		//

	   	PaginationHelper ph = new PaginationHelper(sessionInfo);

	   	// Number of records per page
	   	String numPerPageStr = httpReq.getParameter("pagesize");
	   	// Defaults to 4 rows per page. A non-numeric pagesize throws NumberFormatException.
	   	int numPerPage = 4;

	   	if (numPerPageStr != null && !numPerPageStr.equals(""))
	   		numPerPage = Integer.parseInt(numPerPageStr);
	   	ph.setNumPerPage(numPerPage);

	   	// Current page index
	   	String currentPageStr = httpReq.getParameter("pagenum");
	   	// Defaults to the first page. A non-numeric pagenum also throws.
	   	int currentPage = 1;
	   	if (currentPageStr != null && !currentPageStr.equals(""))
	   		currentPage = Integer.parseInt(currentPageStr);
	   	ph.setCurrentPage(currentPage);

	   	//keep the current pagination object in the request scope
	   	httpReq.setAttribute("paginationHelper", ph);
	   	//
	   	//******************************************************************

		if((groupId == null) || (groupId.trim().equals(""))) {
			// A missing or blank groupId falls back to the last one stored in the session.
			groupId = (String)session.getAttribute("groupIdSession");
		}
		// When no group is known, the session is left unchanged. Otherwise the id is remembered in
		// the session and exposed to the page.
		if (groupId == null) {
			groupId = "";
		}else {
			session.setAttribute("groupIdSession",  groupId +"");
			httpReq.setAttribute("groupId",groupId);
		}

	   	GroupOverviewPage groupOverviewPage = new GroupOverviewPage(httpReq);
	   	// A logged-in session is required; without loginSession this throws.
	   	LoginSession loginSession = (LoginSession) httpReq.getSession().getAttribute("loginSession");
	   	Account account = loginSession.getAccount();

	    AVM avm = getAVMEJB();
	   	try {
	   		AVMServerGroupList avmServerGroupList = avm.getAVMAvailabilityData(account.getUserId());
	   		groupOverviewPage.setGroupList(avmServerGroupList);
	   	 }
	   	 catch(RemoteException rex) {
	   	 	// The message is added but the exception is rethrown, so no page is returned with it.
	   	 	errorList.add(sessionInfo.getMessage("ve.overview.servergroup.GroupOverviewAction.erroremote"));
	   		_log.error("ERROR", rex);
	   		throw new ServletException(rex);
	   	 }

	   	 httpReq.setAttribute("groupOverviewPage", groupOverviewPage);
	   	 return new Page("/overview/groupOverview.jsp", errorList);
	 }

		//EJB Interface to the AVM manager
    private AVM getAVMEJB() throws RemoteException  {

        try {
            // Any lookup or create failure becomes a RemoteException that keeps only the original
            // exception's text.
            AVMHome avmHome = (AVMHome)EJBFinder.getInstance().findEJBHome("AVMHome", AVMHome.class);
            return avmHome.create();
        } catch (Exception e) {
            throw new RemoteException(e.toString());
        }
      }
}
