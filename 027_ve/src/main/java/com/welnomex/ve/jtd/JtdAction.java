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
 * (SnapshotBean). The page bean is the attribute jtdPage. With saveChanges (and no cancelAction) the
 * thread threadName gets the priority newThreadPriority first.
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
				cai agent = sadManager.getServerCommandAgent(page.getServerId());
				if (page.saveChanges() && !page.cancel())
					savePriority(agent, request.getParameter("threadName"), page.getNewThreadPriority(), messageKeyList);
				page.setThreadGroupBeanList(threadGroups(agent, page));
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

	/** Gives the server's thread its new priority, a whole number from 1 to 10; else the message why not. */
	private static void savePriority(cai agent, String threadName, String priority, ArrayList messageKeyList) throws RemoteException {
		int level = priority.trim().matches("\\d{1,2}") ? Integer.parseInt(priority.trim()) : 0;
		if (level < Thread.MIN_PRIORITY || level > Thread.MAX_PRIORITY)
			messageKeyList.add("jtd.jtdpage.INVALID_PRIORITY");
		else if (!agent.setThreadPriority(threadName, level))
			messageKeyList.add("jtd.stacktrace.THREAD_ENDED");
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
