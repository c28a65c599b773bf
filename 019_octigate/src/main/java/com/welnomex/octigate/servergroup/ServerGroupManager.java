/*
 * Declares the remote operations a client calls on a server group manager: lookups that return a
 * ServerGroupList or an ArrayList, plus create, modify, duplicate and delete. Every method
 * declares RemoteException, and the create, modify and duplicate operations also declare
 * DuplicateNameException.
 */
package com.welnomex.octigate.servergroup;

/**
 * Extending EJBObject makes this a remote component interface. The wrapper class implements it and
 * forwards each call to ServerGroupManagerBean.
 */
public interface ServerGroupManager extends javax.ejb.EJBObject
{
    public ServerGroupList findServerGroupList ()
        throws javax.ejb.EJBException, java.rmi.RemoteException;
    public java.util.ArrayList findServerListByUserId(int userId) 
        throws javax.ejb.EJBException, java.rmi.RemoteException;
    public ServerGroupList findServerGroupListByUserID (int userId)
        throws javax.ejb.EJBException, java.rmi.RemoteException;
    public ServerGroupList findServerGroupListByUserID(int securityUserId, boolean 
        inclSubgroup, boolean withCloneInfo) 
        throws javax.ejb.EJBException, java.rmi.RemoteException;
    public ServerGroupList findServerGroupByGroupID(int serverGroupUID, 
        boolean isAllUsers, boolean isWithSubgroups, String sUserList) 
        throws javax.ejb.EJBException, java.rmi.RemoteException;
    /**
     * Declares only RemoteException. EJBException is unchecked, so leaving it out does not change
     * what callers must handle.
     */
    public ServerGroupList findServerGroupByGroupID(int serverGroupUID, 
        String sUserList) throws java.rmi.RemoteException;
    public void createGroup(ServerGroup sgroup)
        throws java.rmi.RemoteException, DuplicateNameException;
    public void modifyGroup(ServerGroup sgroup)
        throws java.rmi.RemoteException, DuplicateNameException;
    public void modifyGroupMOD(ServerGroup sgroup)
        throws java.rmi.RemoteException, DuplicateNameException;
    public void deleteGroup(int groupID)
        throws java.rmi.RemoteException;
    public void duplicateGroup(int serverGroupUID, String uid, String groupName) 
        throws java.rmi.RemoteException, DuplicateNameException;
    public java.util.ArrayList findAuthorizedAccountsByGroupID(
        int serverGroupHistUID) throws java.rmi.RemoteException;
}
