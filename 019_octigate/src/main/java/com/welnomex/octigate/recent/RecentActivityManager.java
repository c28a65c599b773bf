package com.welnomex.octigate.recent;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RecentActivityManager bean (RecentActivityManagerBean): a server clone's
 * monitoring rows of a period, one figure or two (graph types, see the bean), in periods of an hour
 * or a minute. duration 0 is the last 24 hours by the hour, 1 the last hour by the minute, 2 the
 * given start to end by the minute; metric2 -1 is none.
 */
public interface RecentActivityManager extends EJBObject {

  /** The last 24 hours. */
  RADataSet getDataSet(String probeId, int metric1, int metric2) throws RemoteException;

  RADataSet getDataSet(String probeId, int metric1, int metric2, int duration) throws RemoteException;

  /** From start to end by the minute. */
  RADataSet getDataSet(String probeId, int metric1, int metric2, Date start, Date end) throws RemoteException;

  RADataSet getDataSet(String probeId, int metric1, int metric2, int duration, Date start, Date end) throws RemoteException;
}
