package com.welnomex.ve.sad;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A server group of the user as the live request pages list it, with its servers (ServerBean).
 */
public class GroupBean implements Serializable
{
    private String _groupId = "";
    private String _groupName = "";
    private ArrayList _serverBeanList = new ArrayList();

    public String getGroupId()
    {
        return _groupId;
    }

    public void setGroupId(String value)
    {
        _groupId = value;
    }

    public String getGroupName()
    {
        return _groupName;
    }

    public void setGroupName(String value)
    {
        _groupName = value;
    }

    public ArrayList getServerBeanList()
    {
        return _serverBeanList;
    }

    public void setServerBeanList(ArrayList value)
    {
        _serverBeanList = value;
    }
}
