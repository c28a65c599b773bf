/*
 * Puts the kernel's web server list on the request for the manage page; AddWebServerAction also
 * calls it to show the list again with its refusal message added.
 */
package com.welnomex.ve.overview;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Lists the web servers the kernel hands out (WebServerInfo), with forms to add and delete one.
 */
public class ManageWebServersAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    ArrayList errorsList = new ArrayList();
    try {
      // If the kernel lookup throws, webServersList is never set, and the page gets only the error
      // key.
      request.setAttribute("webServersList", LookupAgentFactory.getInstance().getLookupAgent().getWebServersList());
    } catch (KernelException e) {
      errorsList.add(getClass().getName() + ".KERNEL_UNAVAILABLE");
    }
    // The errors list is passed even when empty, so a successful call gives a page with no
    // messages.
    return new Page("/overview/manageWebServers.jsp", errorsList);
  }
}
