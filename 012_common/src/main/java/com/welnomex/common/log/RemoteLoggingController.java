package com.welnomex.common.log;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p>
 * If anything's not clear about the purpose of various methods in this interface,
 * see comments in ILoggingController, which this tracks exactly.
 * </p>
 *
 *
 */
public interface RemoteLoggingController extends Remote
{
    /**
     * Same methods as ILoggingController, each adding RemoteException as RMI requires, so
     * LogControllerImpl can forward every call one to one.
     */
    public String getLogLevel(String categoryName) throws RemoteException;
    public void setLogLevel(String categoryName, String levelName) throws RemoteException;
    public void setLogLevelForPattern(String categoryName, String levelName) throws RemoteException;
    public void setThreshold(String levelName) throws RemoteException;
    public String getThreshold() throws RemoteException;
}
