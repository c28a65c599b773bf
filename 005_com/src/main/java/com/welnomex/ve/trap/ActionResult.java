package com.welnomex.ve.trap;

import java.util.ArrayList;

/**
 * What a WebAction gives TrapServlet: the name of the page to show (TrapServlet maps it to a JSP),
 * whether the action succeeded, the keys (msg) of its messages, and whether the page is reached by a
 * redirect rather than a forward.
 */
public class ActionResult {
	private final String pageName;
	private boolean ok;
	private final boolean redirect;
	private final ArrayList messages = new ArrayList();

	public ActionResult(String pageName) {
		this(pageName, true, false);
	}

	public ActionResult(String pageName, boolean ok, boolean redirect) {
		this.pageName = pageName;
		this.ok = ok;
		this.redirect = redirect;
	}

	public String getPageName() { return pageName; }
	public boolean isOk() { return ok; }
	public void setOk(boolean value) { ok = value; }
	public boolean isRedirect() { return redirect; }
	public ArrayList getMessages() { return messages; }

	public void addMessage(String key) {
		messages.add(key);
	}
}
