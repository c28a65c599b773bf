/*
 * Exposes the TrapHistory remote interface by forwarding each call to a TrapHistoryBean instance
 * that the EJB container supplies. Every business method follows the same sequence: take an
 * EJSDeployedSupport from the container, call preInvoke with that method's fixed index to obtain
 * the bean, delegate with the arguments unchanged, then call postInvoke with the same index and
 * hand the support object back. The eighteen business methods use the indexes 0 through 17, each
 * exactly once, and that number is what ties a call to its method entry on the container side.
 * Failures are recorded on the support object before postInvoke runs, and any throwable other than
 * RemoteException or EJBException reaches the caller wrapped in a RemoteException.
 */
package com.welnomex.octigate.trap;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.ibm.ejs.container.EJSWrapperBase;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * The container field used by every method is inherited from EJSWrapper; this class declares no
 * fields of its own, so all per-call state lives in the EJSDeployedSupport taken at the start of
 * each call.
 */
public class EJSRemoteStatelessTrapHistory_27ebb44e
    extends EJSWrapper
    implements TrapHistory
{

    /**
     * Uses method index 0. The ids list is handed to the bean as the same reference; the result
     * starts as false, which is what comes back if control reaches the return without the bean
     * call having assigned it.
     */
    public boolean deleteTrapHistory(ArrayList ids)
        throws RemoteException, EJBException
    {
        // A support object is taken per call and must be given back through putDeployedSupport in
        // the finally block; it also carries any exception recorded in the catch blocks into
        // postInvoke.
        EJSDeployedSupport s = getDeployedSupport();
        boolean ___result = false;
        try
        {
            // preInvoke returns the bean instance for index 0, cast to TrapHistoryBean; a
            // ClassCastException here would fall to the Throwable branch and be wrapped.
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 0, s);
            ___result = beanRef.deleteTrapHistory(ids);
        }
        catch(RemoteException ex)
        {
            // RemoteException is recorded on s as the original object rather than wrapped, so
            // postInvoke sees it unchanged; this catch block itself does not rethrow it.
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            // EJBException is an unchecked RuntimeException; without this catch it would fall to
            // the Throwable branch and be wrapped in a RemoteException instead of being recorded
            // as itself.
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            // Any other failure, including Errors and runtime exceptions from the bean, is
            // recorded first so postInvoke can act on it, and then rethrown as a RemoteException
            // that carries the original as its cause.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // postInvoke sits in its own try so the inner finally still returns the support object
            // even if postInvoke throws; its index 0 matches the one given to preInvoke.
            try
            {
                container.postInvoke(this, 0, s);
            }
            finally
            {
                // Giving s back to the container is the last step on every path, normal or
                // exceptional.
                putDeployedSupport(s);
            }
        }
        // Reached only if neither the Throwable branch nor postInvoke threw.
        return ___result;
    }

    /**
     * No-argument constructor with an empty body; beyond the implicit EJSWrapper constructor call
     * it does no work, though it declares RemoteException.
     */
    public EJSRemoteStatelessTrapHistory_27ebb44e()
        throws RemoteException
    {
    }

    /**
     * Index 6. Forwards the trap id and returns the bean's count; the result stays 0 if the bean
     * call never assigns it.
     */
    public int getFilteredByTrapIdCount(int trapId)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        int ___result = 0;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 6, s);
            ___result = beanRef.getFilteredByTrapIdCount(trapId);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            // The message is fixed text, so the bean's own exception is only reachable through
            // getCause on the RemoteException.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 6, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 7; takes no arguments, so the bean's count is returned with nothing to filter on.
     */
    public int getUnfilterTrapHistoryCount()
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        int ___result = 0;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 7, s);
            ___result = beanRef.getUnfilterTrapHistoryCount();
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 7, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 8. Returns the bean's String for the given key; the default is null, not an empty
     * string, if the return is reached without a bean result.
     */
    public String getTrapHistoryThreadDump(int key)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        String ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 8, s);
            ___result = beanRef.getTrapHistoryThreadDump(key);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 8, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 4; the server id is forwarded unchanged and the count defaults to 0.
     */
    public int getFilteredByServerIdCount(int serverId)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        int ___result = 0;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 4, s);
            ___result = beanRef.getFilteredByServerIdCount(serverId);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 5; both ids are passed in the order serverId, trapId, matching the parameter order of
     * the bean method.
     */
    public int getFilteredByServerIdTrapIdCount(int serverId, int trapId)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        int ___result = 0;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 5, s);
            ___result = beanRef.getFilteredByServerIdTrapIdCount(serverId, trapId);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 5, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Asks the inherited container for a support object for this wrapper; each business method
     * calls this once at entry and pairs it with putDeployedSupport in a finally block.
     */
    public EJSDeployedSupport getDeployedSupport()
    {
        return (EJSDeployedSupport)container.getEJSDeployedSupport(this);
    }

    /**
     * Index 16. The four paging and sorting ints pass through unchanged and in the same order, and
     * the ArrayList returned is the bean's own reference, null by default.
     */
    public ArrayList getUnfilterTrapHistory(int startRow, int rowCount, int sortColumn, int sortOrder)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        ArrayList ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 16, s);
            ___result = beanRef.getUnfilterTrapHistory(startRow, rowCount, sortColumn, sortOrder);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Index 16 again, so postInvoke closes the same method entry that preInvoke opened
                // above.
                container.postInvoke(this, 16, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 11; serverId comes first, then the same startRow, rowCount, sortColumn, sortOrder
     * block the other list queries forward.
     */
    public ArrayList getFilteredByServerId(int serverId, int startRow, int rowCount, int sortColumn, int sortOrder)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        ArrayList ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 11, s);
            ___result = beanRef.getFilteredByServerId(serverId, startRow, rowCount, sortColumn, sortOrder);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 11, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 12; six ints are forwarded in declaration order, so a caller that swaps serverId and
     * trapId would not be caught here since both are int.
     */
    public ArrayList getFilteredByServerIdTrapId(int serverId, int trapId, int startRow, int rowCount, int sortColumn, int sortOrder)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        ArrayList ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 12, s);
            ___result = beanRef.getFilteredByServerIdTrapId(serverId, trapId, startRow, rowCount, sortColumn, sortOrder);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 12, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 2, returning 0 by default; the list query getFilteredByGroupId uses index 9, so the
     * two numbers must not be mixed up when indexes are edited.
     */
    public int getFilteredByGroupIdCount(int groupId)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        int ___result = 0;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 2, s);
            ___result = beanRef.getFilteredByGroupIdCount(groupId);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 9; groupId is followed by the four paging and sorting arguments, all passed through
     * unchanged.
     */
    public ArrayList getFilteredByGroupId(int groupId, int startRow, int rowCount, int sortColumn, int sortOrder)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        ArrayList ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 9, s);
            ___result = beanRef.getFilteredByGroupId(groupId, startRow, rowCount, sortColumn, sortOrder);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 9, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 13; trapId then the paging and sorting arguments, while the count query for the same
     * trap id, getFilteredByTrapIdCount, uses index 6.
     */
    public ArrayList getFilteredByTrapId(int trapId, int startRow, int rowCount, int sortColumn, int sortOrder)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        ArrayList ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 13, s);
            ___result = beanRef.getFilteredByTrapId(trapId, startRow, rowCount, sortColumn, sortOrder);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 13, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 3; groupId and trapId are forwarded in that order and the count defaults to 0.
     */
    public int getFilteredByGroupIdTrapIdCount(int groupId, int trapId)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        int ___result = 0;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 3, s);
            ___result = beanRef.getFilteredByGroupIdTrapIdCount(groupId, trapId);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 10; same six-int shape as getFilteredByServerIdTrapId, but the first argument is
     * groupId.
     */
    public ArrayList getFilteredByGroupIdTrapId(int groupId, int trapId, int startRow, int rowCount, int sortColumn, int sortOrder)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        ArrayList ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 10, s);
            ___result = beanRef.getFilteredByGroupIdTrapId(groupId, trapId, startRow, rowCount, sortColumn, sortOrder);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 10, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 14. Unlike getTrapHistoryThreadDump and getUncaughtTrapHistoryStackTrace, which return
     * a String for an int key, this returns the bean's ArrayList, null by default.
     */
    public ArrayList getTrapHistoryStackTrace(int key)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        ArrayList ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 14, s);
            ___result = beanRef.getTrapHistoryStackTrace(key);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 14, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Hands the support object back to the container; each business method calls this from its
     * innermost finally, after postInvoke.
     */
    public void putDeployedSupport(EJSDeployedSupport d)
    {
        container.putEJSDeployedSupport(d);
    }

    /**
     * Index 15; takes no arguments and returns the bean's list reference unchanged.
     */
    public ArrayList getTrapNames()
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        ArrayList ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 15, s);
            ___result = beanRef.getTrapNames();
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 15, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 1; returns the TrapHistoryData the bean produces for the key, or null if the return is
     * reached without a bean result.
     */
    public TrapHistoryData getTrapHistory(int key)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        TrapHistoryData ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 1, s);
            ___result = beanRef.getTrapHistory(key);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, s);
            }
            finally
            {
                putDeployedSupport(s);
            }
        }
        return ___result;
    }

    /**
     * Index 17, the highest number in this class; the same value is passed to preInvoke and
     * postInvoke below, and the two must always change together.
     */
    public String getUncaughtTrapHistoryStackTrace(int key)
        throws RemoteException, EJBException
    {
        EJSDeployedSupport s = getDeployedSupport();
        String ___result = null;
        try
        {
            TrapHistoryBean beanRef = (TrapHistoryBean)container.preInvoke(this, 17, s);
            ___result = beanRef.getUncaughtTrapHistoryStackTrace(key);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(EJBException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 17, s);
            }
            finally
            {
                // Runs even when postInvoke throws, so the support object taken at entry is always
                // handed back.
                putDeployedSupport(s);
            }
        }
        return ___result;
    }
}
