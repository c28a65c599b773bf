/*
 * Forwards each remote call on the server group manager interface to a ServerGroupManagerBean
 * instance through the EJB container. Every business method follows the same order: borrow an
 * EJSDeployedSupport, call container.preInvoke with the method's fixed index to get the bean, call
 * the bean method of the same name with the arguments in order, then call postInvoke with the same
 * index and return the support object. Exceptions are recorded on the support object before
 * postInvoke runs, so the container sees how the call ended. Unexpected throwables reach the
 * caller as RemoteException.
 */
package com.welnomex.octigate.servergroup;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Has no fields of its own: per-call state lives in the EJSDeployedSupport taken at the start of
 * each method, and the container field comes from EJSWrapper.
 */
public class EJSRemoteStatelessServerGroupManager_2d17a0ab extends EJSWrapper implements ServerGroupManager
{
    /**
     * Does no setup; every method relies on the inherited container field.
     */
    public EJSRemoteStatelessServerGroupManager_2d17a0ab() throws RemoteException {}

    /**
     * Asks the container for a support object tied to this wrapper; each business method takes one
     * at entry and hands it back through putDeployedSupport.
     */
    public EJSDeployedSupport getDeployedSupport()
    {
        return container.getEJSDeployedSupport(this);
    }
    /**
     * Gives a support object back to the container; each business method calls this in its
     * innermost finally, so it still runs when postInvoke throws.
     */
    public void putDeployedSupport(EJSDeployedSupport support)
    {
        container.putEJSDeployedSupport(support);
    }
    /**
     * Index 0. Arguments reach the bean by position, so the parameter names here need not match
     * those in ServerGroupManager, where the fourth argument is called sUserList.
     */
    public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupByGroupID(int serverUid, boolean latestClone, boolean cloneInfo, String dbSchema)
      throws javax.ejb.EJBException, java.rmi.RemoteException
    {
        EJSDeployedSupport s = getDeployedSupport();
        // Set to null so it is definitely assigned at the return after the try block.
        com.welnomex.octigate.servergroup.ServerGroupList result = null;
        try
        {
            // preInvoke must come before the bean call because it returns the bean instance for
            // index 0. The same index then goes to postInvoke so the container closes the
            // invocation of the same method.
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 0, s);
            result = beanRef.findServerGroupByGroupID(serverUid,latestClone,cloneInfo,dbSchema);
        }
        catch (javax.ejb.EJBException ex) { s.setUncheckedException(ex); }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            // Nested try/finally: if postInvoke throws, putDeployedSupport still runs, so the
            // support object still goes back to the container; without the nesting it would not be
            // returned on that path.
            try {
              container.postInvoke(this, 0, s);
            } finally {
              putDeployedSupport(s);
            }
        }
        return result;
    }
    /**
     * Index 1. Unlike index 0 there is no EJBException clause, so an EJBException from the bean,
     * being unchecked, falls to the Throwable clause and reaches the caller wrapped in a
     * RemoteException.
     */
    public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupByGroupID(int securityUid, String dbSchema)
      throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = getDeployedSupport();
        com.welnomex.octigate.servergroup.ServerGroupList result = null;
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 1, s);
            result = beanRef.findServerGroupByGroupID(securityUid,dbSchema);
        }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 1, s);
            } finally {
              putDeployedSupport(s);
            }
        }
        return result;
    }
    /**
     * Index 2; takes no arguments and forwards straight to the bean's list lookup.
     */
    public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupList()
      throws javax.ejb.EJBException, java.rmi.RemoteException
    {
        EJSDeployedSupport s = getDeployedSupport();
        com.welnomex.octigate.servergroup.ServerGroupList result = null;
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 2, s);
            result = beanRef.findServerGroupList();
        }
        catch (javax.ejb.EJBException ex) { s.setUncheckedException(ex); }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 2, s);
            } finally {
              putDeployedSupport(s);
            }
        }
        return result;
    }
    /**
     * Index 3, the one-argument overload. Here the two overloads differ only by index, so 3 and 4
     * must each stay paired with the bean overload they call.
     */
    public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupListByUserID(int userUid)
      throws javax.ejb.EJBException, java.rmi.RemoteException
    {
        EJSDeployedSupport s = getDeployedSupport();
        com.welnomex.octigate.servergroup.ServerGroupList result = null;
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 3, s);
            result = beanRef.findServerGroupListByUserID(userUid);
        }
        catch (javax.ejb.EJBException ex) { s.setUncheckedException(ex); }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 3, s);
            } finally {
              putDeployedSupport(s);
            }
        }
        return result;
    }
    /**
     * Index 4; passes the two flags in the order the interface declares them, subgroup first, then
     * clone info.
     */
    public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupListByUserID(int userUid, boolean subgroup, boolean inclCloneInfo)
      throws javax.ejb.EJBException, java.rmi.RemoteException
    {
        EJSDeployedSupport s = getDeployedSupport();
        com.welnomex.octigate.servergroup.ServerGroupList result = null;
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 4, s);
            result = beanRef.findServerGroupListByUserID(userUid,subgroup,inclCloneInfo);
        }
        catch (javax.ejb.EJBException ex) { s.setUncheckedException(ex); }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 4, s);
            } finally {
              putDeployedSupport(s);
            }
        }
        return result;
    }
    /**
     * Index 5; returns the bean's raw ArrayList, whose element type is not checked here. Like
     * index 1, it has no EJBException clause.
     */
    public java.util.ArrayList findAuthorizedAccountsByGroupID(int serverGroupHistUid)
      throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = getDeployedSupport();
        java.util.ArrayList result = null;
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 5, s);
            result = beanRef.findAuthorizedAccountsByGroupID(serverGroupHistUid);
        }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 5, s);
            } finally {
              putDeployedSupport(s);
            }
        }
        return result;
    }
    /**
     * Index 6; same pattern as index 3, but it returns the bean's ArrayList unchanged.
     */
    public java.util.ArrayList findServerListByUserId(int userUid)
      throws javax.ejb.EJBException, java.rmi.RemoteException
    {
        EJSDeployedSupport s = getDeployedSupport();
        java.util.ArrayList result = null;
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 6, s);
            result = beanRef.findServerListByUserId(userUid);
        }
        catch (javax.ejb.EJBException ex) { s.setUncheckedException(ex); }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 6, s);
            } finally {
              putDeployedSupport(s);
            }
        }
        return result;
    }
    /**
     * Index 7, the first void method, so there is no result variable. DuplicateNameException is
     * recorded with setCheckedException and rethrown as is, so the caller gets the declared
     * application exception instead of a RemoteException.
     */
    public void createGroup(com.welnomex.octigate.servergroup.ServerGroup serverGroup)
      throws java.rmi.RemoteException, com.welnomex.octigate.servergroup.DuplicateNameException
    {
        EJSDeployedSupport s = getDeployedSupport();
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 7, s);
            beanRef.createGroup(serverGroup);
        }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (com.welnomex.octigate.servergroup.DuplicateNameException ex) { s.setCheckedException(ex); throw ex; }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 7, s);
            } finally {
              putDeployedSupport(s);
            }
        }        
    }
    /**
     * Index 8. Only RemoteException is declared, so any other failure from the bean, checked or
     * not, is wrapped by the Throwable clause.
     */
    public void deleteGroup(int groupID)
      throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = getDeployedSupport();
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 8, s);
            beanRef.deleteGroup(groupID);
        }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 8, s);
            } finally {
              putDeployedSupport(s);
            }
        }        
    }
    /**
     * Index 9. The two String arguments go to the bean in this order, so swapping dbSchema and
     * groupName here would compile without error.
     */
    public void duplicateGroup(int serverGroupUID, String dbSchema, String groupName)
      throws java.rmi.RemoteException, com.welnomex.octigate.servergroup.DuplicateNameException
    {
        EJSDeployedSupport s = getDeployedSupport();
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 9, s);
            beanRef.duplicateGroup(serverGroupUID,dbSchema,groupName);
        }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (com.welnomex.octigate.servergroup.DuplicateNameException ex) { s.setCheckedException(ex); throw ex; }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 9, s);
            } finally {
              putDeployedSupport(s);
            }
        }        
    }
    /**
     * Index 10; handles DuplicateNameException the same way as createGroup.
     */
    public void modifyGroup(com.welnomex.octigate.servergroup.ServerGroup serverGroup)
      throws java.rmi.RemoteException, com.welnomex.octigate.servergroup.DuplicateNameException
    {
        EJSDeployedSupport s = getDeployedSupport();
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 10, s);
            beanRef.modifyGroup(serverGroup);
        }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (com.welnomex.octigate.servergroup.DuplicateNameException ex) { s.setCheckedException(ex); throw ex; }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 10, s);
            } finally {
              putDeployedSupport(s);
            }
        }
    }
    /**
     * Index 11; same handling as modifyGroup, but it forwards to the bean's modifyGroupMOD.
     */
    public void modifyGroupMOD(com.welnomex.octigate.servergroup.ServerGroup serverGroup)
      throws java.rmi.RemoteException, com.welnomex.octigate.servergroup.DuplicateNameException
    {
        EJSDeployedSupport s = getDeployedSupport();
        try
        {
            ServerGroupManagerBean beanRef = (ServerGroupManagerBean)container.preInvoke(this, 11, s);
            beanRef.modifyGroupMOD(serverGroup);
        }
        catch (java.rmi.RemoteException ex) { s.setUncheckedException(ex); }
        catch (com.welnomex.octigate.servergroup.DuplicateNameException ex) { s.setCheckedException(ex); throw ex; }
        catch (java.lang.Throwable ex) { s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); }
        finally
        {
            try {
              container.postInvoke(this, 11, s);
            } finally {
              putDeployedSupport(s);
            }
        }
    }
}
