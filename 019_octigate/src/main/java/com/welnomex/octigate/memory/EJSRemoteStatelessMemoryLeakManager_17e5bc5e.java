/*
 * Forwards each MemoryLeakManager call to a MemoryLeakManagerBean obtained from the EJB container.
 * Every method follows one pattern: borrow an EJSDeployedSupport, call preInvoke with the method's
 * index to get the bean, call the bean method, and then, in nested finally blocks, run postInvoke
 * and hand the support object back. Any other Throwable is recorded on the support object and
 * rethrown as a RemoteException with the cause attached. Methods with a result return a local that
 * starts null.
 */
package com.welnomex.octigate.memory;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Remote wrapper of the MemoryLeakManager bean, which its Tie (_EJSRemoteStatelessMemoryLeakManager_17e5bc5e_Tie) names: each call runs
 * between the container's preInvoke and postInvoke, the method index being its place in MemoryLeakManager
 * (0 to 7). Written after the other generated wrappers of this part.
 */
public class EJSRemoteStatelessMemoryLeakManager_17e5bc5e extends EJSWrapper implements MemoryLeakManager {

    /**
     * Does nothing beyond the inherited constructor; the container field the methods read comes
     * from EJSWrapper.
     */
    public EJSRemoteStatelessMemoryLeakManager_17e5bc5e() throws RemoteException {
    }

    public java.util.ArrayList getAllReports() throws RemoteException {
        // The support object carries the call's state from preInvoke to postInvoke, so the same s
        // must reach both and then go back through putEJSDeployedSupport.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Starts null because it is assigned inside the try and read after it.
        java.util.ArrayList result = null;
        try {
            // Index 0 must match getAllReports in both preInvoke and postInvoke; a different index
            // in either call would report this call to the container as another method.
            result = ((MemoryLeakManagerBean) container.preInvoke(this, 0, s)).getAllReports();
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Any Throwable other than RemoteException, including a RuntimeException or Error from
            // the bean, is recorded first and then wrapped, so the caller sees a RemoteException
            // with the cause attached.
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 0, s);
            } finally {
                // The inner finally hands the support object back even when postInvoke throws, so
                // it is always returned to the container.
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 1 belongs to this no-argument getReportID, while getReportID(String) uses 7; swapping
     * the two would give the container each call under the other's index.
     */
    public String getReportID() throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        String result = null;
        try {
            result = ((MemoryLeakManagerBean) container.preInvoke(this, 1, s)).getReportID();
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

    public void deleteID(String id) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Index 2; like enrollReportID it returns nothing, so there is no result local.
        try {
            ((MemoryLeakManagerBean) container.preInvoke(this, 2, s)).deleteID(id);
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
    }

    public void enrollReportID(String reportID, String probeID, long duration) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            ((MemoryLeakManagerBean) container.preInvoke(this, 3, s)).enrollReportID(reportID, probeID, duration);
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
    }

    public HeapCompData getHeapCompData(String reportID) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        HeapCompData result = null;
        try {
            // Index 4; the HeapCompData from the bean is returned as is.
            result = ((MemoryLeakManagerBean) container.preInvoke(this, 4, s)).getHeapCompData(reportID);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public HeapData[] getHeapData(String reportID, int pageNum) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        HeapData[] result = null;
        try {
            // Index 5; the page number reaches the bean without any range check here, so any limit
            // on it is left to the bean.
            result = ((MemoryLeakManagerBean) container.preInvoke(this, 5, s)).getHeapData(reportID, pageNum);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 5, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public String getProbeID(String reportID) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        String result = null;
        try {
            // Index 6; this method takes a report ID, while getReportID at index 7 takes a probe
            // ID.
            result = ((MemoryLeakManagerBean) container.preInvoke(this, 6, s)).getProbeID(reportID);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 6, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public String getReportID(String probeID) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        String result = null;
        try {
            // Index 7, passed to both preInvoke and postInvoke like every index here; a new
            // MemoryLeakManager method would need a wrapper of its own with a fresh index in both
            // calls.
            result = ((MemoryLeakManagerBean) container.preInvoke(this, 7, s)).getReportID(probeID);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 7, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }
}
