package com.welnomex.ve.overview;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/** Page bean of the web-server overview: the web servers (WebServerInfo) to show. */
public class WSOverviewPage {

    private ArrayList webServersList = new ArrayList();

    public WSOverviewPage(HttpServletRequest request) {
    }

    public ArrayList getWebServersList() {
        return webServersList;
    }

    public void setWebServersList(ArrayList webServersList) {
        this.webServersList = webServersList;
    }
}
