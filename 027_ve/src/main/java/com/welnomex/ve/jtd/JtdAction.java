package com.welnomex.ve.jtd;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.sad.GroupBean;
import com.welnomex.ve.sad.ProbeException;
import com.welnomex.ve.sad.SadManager;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The thread dump of a server: the user's groups and servers to pick from (groupid, serverid) and,
 * for the server picked, its thread groups (ThreadGroupBean) with their threads and a summary
 * (SnapshotBean). The page bean is the attribute jtdPage.
 */
public class JtdAction implements AuthorizedAction {

	public Page processRequest(HttpServletRequest request) throws Exception {
		JtdPage page = new JtdPage(request, (SessionInfo) request.getSession().getAttribute("sessionInfo"));
		request.setAttribute("jtdPage", page);
		ArrayList messageKeyList = new ArrayList();
		SadManager sadManager = new SadManager(request);
		page.setGroupBeanList(sadManager.getGroupBeanList());
		for (int i = 0; i < page.getGroupBeanList().size(); i++) {
			GroupBean group = (GroupBean) page.getGroupBeanList().get(i);
			if (group.getGroupId().equals(page.getGroupId()))
				page.setServerBeanList(group.getServerBeanList());
		}
		if (!page.validate()) {
			messageKeyList.add(page.getErrorMessage());
		} else if (!page.getServerId().equals("")) {
			try {
				page.setThreadGroupBeanList(threadGroups(sadManager.getServerCommandAgent(page.getServerId()), page));
			} catch (ProbeException e) {
				messageKeyList.add("sad.thread.NO_PROBE_AVAILABLE");
			} catch (KernelException e) {
				messageKeyList.add("sad.thread.KERNEL_ERROR");
			} catch (RemoteException e) {
				messageKeyList.add("sad.thread.SERVER_ERROR");
			}
		}
		Page result = new Page("/jtd/thread_group_list.jsp", messageKeyList);
		result.setForceReload(true);
		return result;
	}

	/** The server's thread groups now (ThreadGroupBean), counted in the page's SnapshotBean. */
	static ArrayList threadGroups(cai agent, JtdPage page) throws Exception {
		ArrayList groups = agent.getThreadGroups();
		SnapshotBean snapshot = new SnapshotBean();
		for (int i = 0; i < groups.size(); i++) {
			groups.set(i, new ThreadGroupBean((java.util.Map) groups.get(i)));
			snapshot.add((ThreadGroupBean) groups.get(i));
		}
		page.setSnapshotBean(snapshot);
		return groups;
	}
}
