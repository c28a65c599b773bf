/*
 * Exposes the logging controls over RMI: each remote method forwards unchanged to a
 * Log4jController held in mDeleg, so calls act on the log4j configuration of the JVM hosting this
 * object.
 */
package com.welnomex.common.log;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class LogControllerImpl extends UnicastRemoteObject implements RemoteLoggingController
{
    private static final String copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";
        
    /**
     * The UnicastRemoteObject superclass constructor exports the object, which is why this
     * constructor declares RemoteException.
     */
    public LogControllerImpl() throws RemoteException
    {
    }
    
    private ILoggingController mDeleg = new Log4jController();

    public String getLogLevel(String categoryName) throws RemoteException
    {
        return mDeleg.getLogLevel(categoryName);
    }

    public void setLogLevel(String categoryName, String levelName) throws RemoteException
    {
        mDeleg.setLogLevel(categoryName, levelName);
    }

    public void setLogLevelForPattern(String categoryName, String levelName) throws RemoteException
    {
        mDeleg.setLogLevelForPattern(categoryName, levelName);
    }

    public String getThreshold() throws RemoteException
    {
        return mDeleg.getThreshold();
    }

    public void setThreshold(String levelName) throws RemoteException
    {
        mDeleg.setThreshold(levelName);
    }
}
