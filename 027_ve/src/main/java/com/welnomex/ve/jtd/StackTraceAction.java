/*
 * Builds the stack-trace page for one thread of a server. It reads the group and thread names and
 * echoes them back as attributes. It fetches the server's current thread groups through
 * JtdAction.threadGroups, which also refreshes the page's SnapshotBean, then asks the same agent
 * for the stack of the matching thread by its Id. Probe, kernel and remote failures become message
 * keys, and the page is always rendered with force-reload.
 */
package com.welnomex.ve.jtd;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.sad.ProbeException;
import com.welnomex.ve.sad.SadManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The stack of one thread of a server's thread dump (the parameters of JtdPage.buildQueryString:
 * groupid, serverid, threadGroupName, threadName), innermost frame first (attribute stackTrace).
 */
public class StackTraceAction implements AuthorizedAction {

	public Page processRequest(HttpServletRequest request) throws Exception {
		JtdPage page = new JtdPage(request, (SessionInfo) request.getSession().getAttribute("sessionInfo"));
		request.setAttribute("jtdPage", page);
		String groupName = request.getParameter("threadGroupName");
		String threadName = request.getParameter("threadName");
		request.setAttribute("threadGroupName", groupName);
		request.setAttribute("threadName", threadName);
		ArrayList messageKeyList = new ArrayList();
		SadManager sadManager = new SadManager(request);
		try {
			cai agent = sadManager.getServerCommandAgent(page.getServerId());
			ArrayList groups = JtdAction.threadGroups(agent, page);
			StackTraceElement[] stack = null;
			for (int i = 0; i < groups.size(); i++) {
				ThreadGroupBean group = (ThreadGroupBean) groups.get(i);
				// A thread matches only inside a group whose name equals threadGroupName, so a
				// missing group name matches nothing; findThread gives the first thread of that
				// name.
				Map thread = group.getName().equals(groupName) ? group.findThread(threadName) : null;
				// The loop does not stop at a match, so when several groups share the name and
				// each holds the thread, the last group's stack is kept.
				if (thread != null)
					stack = agent.getStackTrace(((Long) thread.get("Id")).longValue());
			}
			// The stack stays null when no group of that name holds a thread of that name.
			if (stack == null)
				messageKeyList.add("jtd.stacktrace.THREAD_ENDED");
			// Set even when null, so the page can tell that no trace was found.
			request.setAttribute("stackTrace", stack);
		} catch (ProbeException e) {
			messageKeyList.add("sad.thread.NO_PROBE_AVAILABLE");
		} catch (KernelException e) {
			messageKeyList.add("sad.thread.KERNEL_ERROR");
		} catch (RemoteException e) {
			messageKeyList.add("sad.thread.SERVER_ERROR");
		}
		Page result = new Page("/jtd/stack_trace.jsp", messageKeyList);
		result.setForceReload(true);
		return result;
	}
}
