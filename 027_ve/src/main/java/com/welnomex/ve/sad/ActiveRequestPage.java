package com.welnomex.ve.sad;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

/**
 * Form and results of the in-flight request page. Parameters: groupId ("all", the default, for
 * every server of the user), serverId (a clone ID; empty for every server of the group) and
 * requestFilter (text the request names must contain).
 */
public class ActiveRequestPage
{
    private String _groupId;
    private String _serverId;
    private String _requestFilter;
    /** The selected server's bean; one no group of the user holds stays this empty, unavailable one. */
    private ServerBean _serverBean = new ServerBean();
    private ArrayList _serverBeanList = new ArrayList();
    private ArrayList _groupBeanList = new ArrayList();
    private ArrayList _allServerBeanList = new ArrayList();
    private ArrayList _threadBeanList = new ArrayList();
    private String _timestamp = "";

    public ActiveRequestPage(HttpServletRequest request)
    {
        _groupId = parameter(request, "groupId", "all");
        _serverId = parameter(request, "serverId", "");
        _requestFilter = parameter(request, "requestFilter", "");
    }

    private static String parameter(HttpServletRequest request, String name, String absent)
    {
        String value = request.getParameter(name);
        return value == null ? absent : value;
    }

    public String getGroupId()
    {
        return _groupId;
    }

    public String getServerId()
    {
        return _serverId;
    }

    public String getRequestFilter()
    {
        return _requestFilter;
    }

    public ServerBean getServerBean()
    {
        return _serverBean;
    }

    public void setServerBean(ServerBean value)
    {
        _serverBean = value;
    }

    /** The servers searched when no server is selected: the selected group's, or all. */
    public ArrayList getServerBeanList()
    {
        return _serverBeanList;
    }

    public void setServerBeanList(ArrayList value)
    {
        _serverBeanList = value;
    }

    public ArrayList getGroupBeanList()
    {
        return _groupBeanList;
    }

    public void setGroupBeanList(ArrayList value)
    {
        _groupBeanList = value;
    }

    public ArrayList getAllServerBeanList()
    {
        return _allServerBeanList;
    }

    public void setAllServerBeanList(ArrayList value)
    {
        _allServerBeanList = value;
    }

    public String getTimestamp()
    {
        return _timestamp;
    }

    public void setTimestamp(String value)
    {
        _timestamp = value;
    }

    public ArrayList getThreadBeanList()
    {
        return _threadBeanList;
    }

    public void setThreadBeanList(ArrayList value)
    {
        _threadBeanList = value;
    }

    /** The longest resident request first. */
    public void sortThreadBeanList()
    {
        Collections.sort(_threadBeanList, ThreadBean.LONGEST_FIRST);
    }
}
