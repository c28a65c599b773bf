package com.welnomex.ve.wlm;

import com.welnomex.command.ZOScai;
import com.welnomex.command.cai;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.sad.ProbeException;
import com.welnomex.ve.sad.SadManager;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the WLM pages of a z/OS server (parameters groupId, serverId, serviceClass), asked from
 * its data collector; a server that is not on z/OS gives the message wlm.NOT_ZOS.
 */
abstract class WlmAction implements AuthorizedAction {

	protected abstract String jsp();

	/** Sets the page's attributes from the data collector of the server. */
	protected abstract void show(HttpServletRequest request, ZOScai agent) throws Exception;

	public Page processRequest(HttpServletRequest request) throws Exception {
		String serverId = request.getParameter("serverId") == null ? "" : request.getParameter("serverId");
		request.setAttribute("serverId", serverId);
		request.setAttribute("groupId", request.getParameter("groupId") == null ? "" : request.getParameter("groupId"));
		request.setAttribute("serviceClass", request.getParameter("serviceClass"));
		SadManager sadManager = new SadManager(request);
		ArrayList messageKeyList = new ArrayList();
		try {
			if (serverId.equals("")) {
				request.setAttribute("groupBeanList", sadManager.getGroupBeanList());
			} else {
				cai agent = sadManager.getServerCommandAgent(serverId);
				if (agent instanceof ZOScai)
					show(request, (ZOScai) agent);
				else
					messageKeyList.add("wlm.NOT_ZOS");
			}
		} catch (ProbeException e) {
			messageKeyList.add("sad.thread.NO_PROBE_AVAILABLE");
		} catch (KernelException e) {
			messageKeyList.add("sad.thread.KERNEL_ERROR");
		} catch (RemoteException e) {
			messageKeyList.add("sad.thread.SERVER_ERROR");
		}
		Page page = new Page(jsp(), messageKeyList);
		page.setForceReload(true);
		return page;
	}
}
