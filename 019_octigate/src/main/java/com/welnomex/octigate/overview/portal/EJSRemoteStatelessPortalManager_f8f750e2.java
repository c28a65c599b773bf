/*
 * Forwards each remote PortalManager call to a PortalManagerBean instance that the container hands
 * out, with container bookkeeping around it. Every method has one shape. It takes an
 * EJSDeployedSupport s from the container and calls preInvoke with the method's index to get the
 * bean. It calls the bean method with the same arguments, then in finally calls postInvoke with
 * that index and gives s back. The container field, inherited from EJSWrapper, is the only shared
 * state; s belongs to one call, and results pass back as the bean gave them.
 */
package com.welnomex.octigate.overview.portal;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.welnomex.octigate.servergroup.ServerGroup;

import java.rmi.RemoteException;

/**
 * Remote wrapper of the PortalManager bean, which its Tie (_EJSRemoteStatelessPortalManager_f8f750e2_Tie)
 * names: each call runs between the container's preInvoke and postInvoke, the method index being
 * its place in PortalManager (0 to 9). Written after the other generated wrappers of this part.
 */
public class EJSRemoteStatelessPortalManager_f8f750e2 extends EJSWrapper implements PortalManager {

    /**
     * Nothing to set up here; the methods use the container field of EJSWrapper, which this class
     * never assigns.
     */
    public EJSRemoteStatelessPortalManager_f8f750e2() throws RemoteException {
    }

    public PortalData getPortalData(int portalId) throws RemoteException {
        // s carries this call's state from preInvoke to postInvoke; it is taken before the try so
        // both finally blocks can reach it.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // result starts null because the try may end without assigning it; after a caught
        // RemoteException that null is returned unless postInvoke throws.
        PortalData result = null;
        try {
            // preInvoke with index 0 yields the bean instance, cast to PortalManagerBean, and
            // portalId goes to it as given; the index here and in postInvoke below must be the
            // same number.
            result = ((PortalManagerBean) container.preInvoke(this, 0, s)).getPortalData(portalId);
        } catch (RemoteException ex) {
            // A RemoteException is recorded on s but not rethrown in this block, so what the
            // caller sees then depends on postInvoke.
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            // Any other failure, runtime exceptions and errors included, is recorded on s and then
            // wrapped with its cause in a RemoteException, the only checked exception this method
            // declares.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // postInvoke runs on success and failure alike and still sees s before it is
                // handed back.
                container.postInvoke(this, 0, s);
            } finally {
                // The inner finally gives s back to the container even when postInvoke throws.
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public PortalData getPortalStatsData(int serverType) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        PortalData result = null;
        try {
            // Index 1; serverType passes to the bean unchanged, and the rest mirrors
            // getPortalData.
            result = ((PortalManagerBean) container.preInvoke(this, 1, s)).getPortalStatsData(serverType);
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

    public PortalData getPortletsData(int serverType) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        PortalData result = null;
        try {
            // Index 2, again with serverType as given.
            result = ((PortalManagerBean) container.preInvoke(this, 2, s)).getPortletsData(serverType);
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

    public PortalData getPortalPagesData(int serverType) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        PortalData result = null;
        try {
            // Index 3; only the index and the bean method differ from the methods above.
            result = ((PortalManagerBean) container.preInvoke(this, 3, s)).getPortalPagesData(serverType);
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

    public PortalSummaryData getPortalSummaryData(int serverType) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        PortalSummaryData result = null;
        try {
            // Index 4; the result type becomes PortalSummaryData, still returned as the bean gave
            // it.
            result = ((PortalManagerBean) container.preInvoke(this, 4, s)).getPortalSummaryData(serverType);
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

    public PortalSummaryData getPortletSummaryData(int serverType) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        PortalSummaryData result = null;
        try {
            // Index 5, the second method returning PortalSummaryData.
            result = ((PortalManagerBean) container.preInvoke(this, 5, s)).getPortletSummaryData(serverType);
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

    public PortalDataBean getPortalTrendData(ServerGroup serverType, PortalDataBean portalData) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        PortalDataBean result = null;
        try {
            // Index 6 is the only call with two arguments: the ServerGroup and the PortalDataBean
            // go to the bean as received, and the bean's PortalDataBean comes back.
            result = ((PortalManagerBean) container.preInvoke(this, 6, s)).getPortalTrendData(serverType, portalData);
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

    public String getPortalResponseTime(String paramMap) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        String result = null;
        try {
            // Index 7; paramMap is a String here and is forwarded unchanged, as is the String
            // answer.
            result = ((PortalManagerBean) container.preInvoke(this, 7, s)).getPortalResponseTime(paramMap);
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

    public String getPortalThreshold1(String paramMap) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        String result = null;
        try {
            // Index 8, the same String in, String out shape as getPortalResponseTime.
            result = ((PortalManagerBean) container.preInvoke(this, 8, s)).getPortalThreshold1(paramMap);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 8, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public String getPortalThreshold2(String paramMap) throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        String result = null;
        try {
            // Index 9, the highest in this class; like index 8 it takes and returns a String.
            result = ((PortalManagerBean) container.preInvoke(this, 9, s)).getPortalThreshold2(paramMap);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 9, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }
}
