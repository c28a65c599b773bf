package com.welnomex.octigate.overview.servergroup;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBObject;

/** Remote interface of the GroupManager bean (GroupManagerBean): chart data of the server clones. */
public interface GroupManager extends EJBObject {

    GroupChartData getResponseTime(String groupPrefix) throws RemoteException, SQLException;

    GroupChartData getThruoghput(String interval) throws RemoteException, SQLException;
}
