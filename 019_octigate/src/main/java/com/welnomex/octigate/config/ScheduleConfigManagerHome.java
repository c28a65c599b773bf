package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the ScheduleConfigManager bean, JNDI name "ScheduleConfigManagerHome". */
public interface ScheduleConfigManagerHome extends EJBHome {

  ScheduleConfigManager create() throws CreateException, RemoteException;
}
