package com.welnomex.octigate.report.capacity;

import com.welnomex.ve.report.sql.RecordFilter;

import java.rmi.RemoteException;
import java.sql.Timestamp;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ASManager bean (ASManagerBean): the points of a capacity report, an x
 * and a y metric (codes 0-12) averaged a time, of the probes of the record filter.
 */
public interface ASManager extends EJBObject {

  ASDataSet getDataSet(int xMetric, int yMetric, Timestamp startTime, Timestamp stopTime, DateFilter dateFilter,
      RecordFilter recordFilter) throws RemoteException;
}
