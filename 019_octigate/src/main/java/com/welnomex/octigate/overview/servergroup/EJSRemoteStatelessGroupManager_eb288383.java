/*
 * Wraps a GroupManagerBean for remote callers, running each business call inside the container's
 * preInvoke/postInvoke pair. Both methods follow the same steps. They borrow an
 * EJSDeployedSupport, get the bean from preInvoke with a method index, call the bean, and record
 * any exception on the support object. They then call postInvoke and hand the support object back
 * in nested finally blocks. getResponseTime uses index 0 and getThruoghput uses index 1, and each
 * passes the same index to both preInvoke and postInvoke.
 */
package com.welnomex.octigate.overview.servergroup;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.ibm.ejs.container.EJSWrapperBase;

import java.rmi.RemoteException;
import java.sql.SQLException;

public class EJSRemoteStatelessGroupManager_eb288383
    extends EJSWrapper
    implements GroupManager
{

    public EJSRemoteStatelessGroupManager_eb288383()
        throws RemoteException
    {
    }

    /**
     * Borrowed per call from the container and handed back through putDeployedSupport once the
     * call ends.
     */
    public EJSDeployedSupport getDeployedSupport()
    {
        return ((EJSWrapperBase) this).container.getEJSDeployedSupport(this);
    }

    public void putDeployedSupport(EJSDeployedSupport ejsdeployedsupport)
    {
        ((EJSWrapperBase) this).container.putEJSDeployedSupport(ejsdeployedsupport);
    }

    public GroupChartData getResponseTime(String groupPrefix)
        throws RemoteException, SQLException
    {
        EJSDeployedSupport ejsdeployedsupport = getDeployedSupport();
        GroupChartData grouperchartdata = null;
        try
        {
            // preInvoke returns the bean instance to call, and the cast through Object turns its
            // result into a GroupManagerBean.
            GroupManagerBean groupmanagerbean = (GroupManagerBean)(Object)((EJSWrapperBase) this).container.preInvoke(this, 0, ejsdeployedsupport);
            grouperchartdata = groupmanagerbean.getResponseTime(groupPrefix);
        }
        catch(RemoteException remoteexception)
        {
            // A RemoteException is recorded as unchecked and not rethrown here, so unless
            // postInvoke throws, the caller receives null.
            ejsdeployedsupport.setUncheckedException(remoteexception);
        }
        catch(SQLException sqlexception)
        {
            // SQLException is declared by the interface, so it is recorded as checked and rethrown
            // unchanged.
            ejsdeployedsupport.setCheckedException(sqlexception);
            throw sqlexception;
        }
        catch(Throwable throwable)
        {
            ejsdeployedsupport.setUncheckedException(throwable);
            // Any other failure, including runtime exceptions and errors, reaches the caller as a
            // RemoteException with the original as its cause.
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            // The inner finally hands the support object back even if postInvoke itself throws.
            try
            {
                ((EJSWrapperBase) this).container.postInvoke(this, 0, ejsdeployedsupport);
            }
            finally
            {
                putDeployedSupport(ejsdeployedsupport);
            }
        }
        return grouperchartdata;
    }

    public GroupChartData getThruoghput(String interval)
        throws RemoteException, SQLException
    {
        EJSDeployedSupport ejsdeployedsupport = getDeployedSupport();
        GroupChartData grouperchartdata = null;
        try
        {
            // Same steps as getResponseTime, with method index 1 in both preInvoke and postInvoke.
            GroupManagerBean groupmanagerbean = (GroupManagerBean)(Object)((EJSWrapperBase) this).container.preInvoke(this, 1, ejsdeployedsupport);
            grouperchartdata = groupmanagerbean.getThruoghput(interval);
        }
        catch(RemoteException remoteexception)
        {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        }
        catch(SQLException sqlexception)
        {
            ejsdeployedsupport.setCheckedException(sqlexception);
            throw sqlexception;
        }
        catch(Throwable throwable)
        {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                ((EJSWrapperBase) this).container.postInvoke(this, 1, ejsdeployedsupport);
            }
            finally
            {
                putDeployedSupport(ejsdeployedsupport);
            }
        }
        return grouperchartdata;
    }
}
