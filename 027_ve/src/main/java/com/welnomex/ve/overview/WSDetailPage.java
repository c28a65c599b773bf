package com.welnomex.ve.overview;

import javax.servlet.http.HttpServletRequest;

/** Page bean of a web server's detail: the web server (WEBSERVERS.SERVERID) whose charts are shown. */
public class WSDetailPage {

    private int serverId;

    public WSDetailPage(HttpServletRequest request) {
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
}
