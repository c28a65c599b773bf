/*
 * Carries one live request page's state from the request to its JSP: the constructor reads groupId
 * and serverId, actions fill the lists and beans through setters, and validate gates any use of
 * the server ID. processRecentRequestBeanList must run after the recent requests are set. It
 * collects their distinct types, then filters and sorts them and stores the result in place of the
 * stored list, so a second call works on the already filtered list.
 */
package com.welnomex.ve.sad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * Form and results of the live request pages of one server (thread list, recent requests).
 * Parameters: groupId, serverId (a clone ID). The recent requests are filtered by type and sorted
 * by a field (1 request, 2 type, 3 resident time, 4 CPU, 5 start, 6 idle time) and order ("asc",
 * "desc").
 */
public class SadPage implements Serializable
{
    private String _groupId;
    private String _serverId;
    /**
     * Default sort: field 3, resident time, descending, so the longest requests come first until
     * the page sets others.
     */
    private String _sortField = "3";
    private String _sortOrder = "desc";
    /**
     * Empty means no type filter; any other value keeps only beans whose thread type equals it
     * exactly.
     */
    private String _filterByType = "";
    private boolean _applyFilter;
    private boolean _refresh;
    private boolean _isPortalServer;
    /**
     * Holds a message key, set only by a failing validate; it stays empty otherwise.
     */
    private String _errorMessage = "";
    /**
     * The list fields start as empty lists and the beans as default beans, so unless a setter
     * replaces them a JSP reading a page whose lookups failed still gets no null.
     */
    private ArrayList _serverBeanList = new ArrayList();
    private ArrayList _groupBeanList = new ArrayList();
    private SnapshotBean _snapshotBean = new SnapshotBean();
    private RecentActivityBean _recentActivityBean = new RecentActivityBean();
    private ArrayList _recentRequestBeanList = new ArrayList();
    /**
     * Filled only by processRecentRequestBeanList; empty before it runs.
     */
    private ArrayList _requestTypes = new ArrayList();
    private ArrayList _threadBeanList = new ArrayList();

    public SadPage(HttpServletRequest request)
    {
        // A missing parameter becomes the empty string, so later equals and endsWith calls on
        // these IDs do not meet null.
        _groupId = request.getParameter("groupId") == null ? "" : request.getParameter("groupId");
        _serverId = request.getParameter("serverId") == null ? "" : request.getParameter("serverId");
    }

    public String getGroupId()
    {
        return _groupId;
    }

    public void setGroupId(String value)
    {
        _groupId = value;
    }

    public String getServerId()
    {
        return _serverId;
    }

    public String getSortField()
    {
        return _sortField;
    }

    public void setSortField(String value)
    {
        _sortField = value;
    }

    public String getSortOrder()
    {
        return _sortOrder;
    }

    public void setSortOrder(String value)
    {
        _sortOrder = value;
    }

    public String getFilterByType()
    {
        return _filterByType;
    }

    public void setFilterByType(String value)
    {
        _filterByType = value;
    }

    public boolean getApplyFilter()
    {
        return _applyFilter;
    }

    public void setApplyFilter(boolean value)
    {
        _applyFilter = value;
    }

    public boolean getRefresh()
    {
        return _refresh;
    }

    public void setRefresh(boolean value)
    {
        _refresh = value;
    }

    public boolean getIsPortalServer()
    {
        return _isPortalServer;
    }

    public void setIsPortalServer(boolean value)
    {
        _isPortalServer = value;
    }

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

    public SnapshotBean getSnapshotBean()
    {
        return _snapshotBean;
    }

    public void setSnapshotBean(SnapshotBean value)
    {
        _snapshotBean = value;
    }

    public RecentActivityBean getRecentActivityBean()
    {
        return _recentActivityBean;
    }

    public void setRecentActivityBean(RecentActivityBean value)
    {
        _recentActivityBean = value;
    }

    public ArrayList getRecentRequestBeanList()
    {
        return _recentRequestBeanList;
    }

    public void setRecentRequestBeanList(ArrayList value)
    {
        _recentRequestBeanList = value;
    }

    /** The types of the recent requests, before the filter, for the filter's choice. */
    public ArrayList getRequestTypes()
    {
        return _requestTypes;
    }

    public ArrayList getThreadBeanList()
    {
        return _threadBeanList;
    }

    public void setThreadBeanList(ArrayList value)
    {
        _threadBeanList = value;
    }

    public String getErrorMessage()
    {
        return _errorMessage;
    }

    /** A server must be selected, and it must have a data collector ("--" ends an inactive one). */
    public boolean validate()
    {
        if (_serverId.equals(""))
        {
            _errorMessage = "sad.sadpage.SERVER_NOT_SELECTED";
            return false;
        }
        // Example: a server ID "S1--" fails here with INACTIVE_SERVER, while "S1" passes.
        if (_serverId.endsWith("--"))
        {
            _errorMessage = "sad.sadpage.INACTIVE_SERVER";
            return false;
        }
        return true;
    }

    /**
     * Replaces the recent requests set with those of the type filtered by (all when it is empty),
     * sorted; the list set stays as it was.
     */
    public void processRecentRequestBeanList()
    {
        // A TreeSet keeps each type once, in natural string order, and gathers them from every
        // bean before the filter is applied.
        TreeSet types = new TreeSet();
        ArrayList list = new ArrayList();
        for (int i = 0; i < _recentRequestBeanList.size(); i++)
        {
            RecentRequestBean bean = (RecentRequestBean) _recentRequestBeanList.get(i);
            types.add(bean.getThreadType());
            if (_filterByType.equals("") || _filterByType.equals(bean.getThreadType()))
            {
                list.add(bean);
            }
        }
        // A sort field that is not a number throws NumberFormatException here; a number other than
        // 1, 2, 4, 5 or 6 sorts by resident time, as the default branch shows.
        final int field = Integer.parseInt(_sortField);
        // Only the exact string "asc" sorts ascending; "ASC", "desc" or anything else gives -1,
        // descending.
        final int sign = _sortOrder.equals("asc") ? 1 : -1;
        // Each case multiplies the field's natural comparison by sign; Collections.sort is stable,
        // so beans with equal keys keep their filtered order. Example: resident times 50, 200, 120
        // in descending order give 200, 120, 50.
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                RecentRequestBean a = (RecentRequestBean) o1;
                RecentRequestBean b = (RecentRequestBean) o2;
                switch (field)
                {
                    case 1: return sign * a.getRequestString().compareTo(b.getRequestString());
                    case 2: return sign * a.getThreadType().compareTo(b.getThreadType());
                    case 4: return sign * a.getAccumulatedCpu().compareTo(b.getAccumulatedCpu());
                    case 5: return sign * a.getClientRequestStartDateTime().compareTo(b.getClientRequestStartDateTime());
                    case 6: return sign * a.getIdleTime().compareTo(b.getIdleTime());
                    default: return sign * a.getResidentTime().compareTo(b.getResidentTime());
                }
            }
        });
        // Both fields are replaced only at the end, so a failed parse above leaves the page's
        // earlier lists untouched.
        _requestTypes = new ArrayList(types);
        _recentRequestBeanList = list;
    }
}
