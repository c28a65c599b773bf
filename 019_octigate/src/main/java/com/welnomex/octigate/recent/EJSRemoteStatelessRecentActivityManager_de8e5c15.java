/*
 * Forwards the four getDataSet overloads of RecentActivityManager to a RecentActivityManagerBean
 * instance obtained from the container, passing each argument list through unchanged. Each
 * overload takes an EJSDeployedSupport and calls preInvoke with its own index. It then calls the
 * matching bean overload, and in finally calls postInvoke with the same index before returning the
 * support object. The overloads differ only by which of duration, start and end they carry.
 */
package com.welnomex.octigate.recent;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.util.Date;

import java.rmi.RemoteException;

/**
 * Remote wrapper of the RecentActivityManager bean, which its Tie (_EJSRemoteStatelessRecentActivityManager_de8e5c15_Tie) names: each call runs
 * between the container's preInvoke and postInvoke, the method index being its place in RecentActivityManager
 * (0 to 3). Written after the other generated wrappers of this part.
 */
public class EJSRemoteStatelessRecentActivityManager_de8e5c15 extends EJSWrapper implements RecentActivityManager {

    /**
     * No set-up; container is inherited from EJSWrapper.
     */
    public EJSRemoteStatelessRecentActivityManager_de8e5c15() throws RemoteException {
    }

    public RADataSet getDataSet(String probeId, int metric1, int metric2) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        RADataSet result = null;
        try {
            // Index 0 belongs to the three-argument form; the same number must be passed to
            // preInvoke and postInvoke.
            result = ((RecentActivityManagerBean) container.preInvoke(this, 0, s)).getDataSet(probeId, metric1, metric2);
        } catch (RemoteException ex) {
            // A RemoteException is only recorded on s here; if postInvoke does not throw, the null
            // result is returned.
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Other throwables are recorded and rethrown as a RemoteException carrying the cause.
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 0, s);
            } finally {
                // s goes back to the container even when postInvoke throws.
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public RADataSet getDataSet(String probeId, int metric1, int metric2, int duration) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        RADataSet result = null;
        try {
            // Index 1 adds duration, which is read by the bean, not here.
            result = ((RecentActivityManagerBean) container.preInvoke(this, 1, s)).getDataSet(probeId, metric1, metric2, duration);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public RADataSet getDataSet(String probeId, int metric1, int metric2, Date start, Date end) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        RADataSet result = null;
        try {
            // Index 2 takes start and end without duration.
            result = ((RecentActivityManagerBean) container.preInvoke(this, 2, s)).getDataSet(probeId, metric1, metric2, start, end);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public RADataSet getDataSet(String probeId, int metric1, int metric2, int duration, Date start, Date end) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        RADataSet result = null;
        try {
            // Index 3 carries all six arguments; the overloads are told apart only by their
            // parameter lists, so each index stays tied to one signature.
            result = ((RecentActivityManagerBean) container.preInvoke(this, 3, s)).getDataSet(probeId, metric1, metric2, duration, start, end);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }
}
