package com.welnomex.octigate.memory;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * Remote interface of the MemoryLeakManager bean (MemoryLeakManagerBean): the leak reports, each a
 * timed heap dump of one server clone's data collector (LEAKREPORTS), and what its two heaps show.
 */
public interface MemoryLeakManager extends EJBObject {

  /** One Object[] a report, newest first: report ID, full probe ID, created (Timestamp), dump wait in ms (Long). */
  ArrayList getAllReports() throws RemoteException;

  /** A new report ID. */
  String getReportID() throws RemoteException;

  void deleteID(String id) throws RemoteException;

  /** Records a report whose heap dump starts now and ends after duration ms. */
  void enrollReportID(String reportID, String probeID, long duration) throws RemoteException;

  /** Both heaps of the report side by side; null while the dump has not ended. */
  HeapCompData getHeapCompData(String reportID) throws RemoteException;

  /** One page (from 1) of the classes that grew between the two heaps, most bytes first; null while the dump has not ended. */
  HeapData[] getHeapData(String reportID, int pageNum) throws RemoteException;

  String getProbeID(String reportID) throws RemoteException;

  /** The newest report of a data collector (full probe ID); null when it has none. */
  String getReportID(String probeID) throws RemoteException;
}
