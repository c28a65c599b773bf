package com.welnomex.ve.sad;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javachart.servlet.barApp;

import javax.servlet.http.HttpServletRequest;

/**
 * The graph of the recent requests page: a bar of the resident time (ms) of each recent request
 * the page shows (the session's sadRecentPage, filtered and sorted), as a PNG image
 * (attribute chartImage, which /sad/graph.jsp writes out).
 */
public class SadReport implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        SadPage sadPage = (SadPage) request.getSession().getAttribute("sadRecentPage");
        ArrayList beans = sadPage == null ? new ArrayList() : sadPage.getRecentRequestBeanList();
        StringBuffer labels = new StringBuffer();
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < beans.size(); i++)
        {
            RecentRequestBean bean = (RecentRequestBean) beans.get(i);
            labels.append(i == 0 ? "" : ",").append(bean.getRequestString());
            values.append(i == 0 ? "" : ",").append(bean.getResidentTime());
        }
        barApp chart = new barApp();
        chart.setProperty("imageType", "png");
        chart.setProperty("byteStream", "true");
        chart.setProperty("width", "640");
        chart.setProperty("height", "400");
        chart.setProperty("titleString", "Resident time of the recent requests (ms)");
        chart.setProperty("xAxisLabels", labels.toString());
        chart.setProperty("dataset0yValues", values.toString());
        request.setAttribute("chartImage", chart.getImageBytes());
        return new Page("/sad/graph.jsp");
    }
}
