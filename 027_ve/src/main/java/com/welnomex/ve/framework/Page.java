package com.welnomex.ve.framework;

import java.util.ArrayList;

/**
 * What an action answers: a JSP path under the root path to forward to, or a path to redirect to,
 * with the message keys (or texts) to show.
 */
public class Page {

    private String path;
    private boolean redirect;
    private boolean forceReload;
    private ArrayList messageKeyList;

    public Page(String path) {
        this(path, false, null);
    }

    public Page(String path, boolean redirect) {
        this(path, redirect, null);
    }

    public Page(String path, ArrayList messageKeyList) {
        this(path, false, messageKeyList);
    }

    private Page(String path, boolean redirect, ArrayList messageKeyList) {
        this.path = path;
        this.redirect = redirect;
        this.messageKeyList = messageKeyList == null ? new ArrayList() : messageKeyList;
    }

    public String getPath() {
        return path;
    }

    public boolean getRedirect() {
        return redirect;
    }

    public boolean getForceReload() {
        return forceReload;
    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    public ArrayList getMessageKeyList() {
        return messageKeyList;
    }
}
