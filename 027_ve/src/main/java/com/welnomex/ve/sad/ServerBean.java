package com.welnomex.ve.sad;

import java.io.Serializable;

/**
 * A server (clone) as the live request pages list it: its clone ID ("serverId.pid"), name and full
 * probe ID, and whether its data collector is registered.
 */
public class ServerBean implements Serializable
{
    private String _serverId = "";
    private String _serverName = "";
    private String _fullProbeId;
    private boolean _isAvailable;

    public String getServerId()
    {
        return _serverId;
    }

    public void setServerId(String value)
    {
        _serverId = value;
    }

    public String getServerName()
    {
        return _serverName;
    }

    public void setServerName(String value)
    {
        _serverName = value;
    }

    public String getFullProbeId()
    {
        return _fullProbeId;
    }

    public void setFullProbeId(String value)
    {
        _fullProbeId = value;
    }

    public boolean getIsAvailable()
    {
        return _isAvailable;
    }

    public void setIsAvailable(boolean value)
    {
        _isAvailable = value;
    }
}
