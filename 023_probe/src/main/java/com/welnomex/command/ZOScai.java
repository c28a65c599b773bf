package com.welnomex.command;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * The command agent of a data collector on z/OS: cai plus the server's SMF records and the
 * summary of its region.
 */
public interface ZOScai extends cai {

  /** The SMF records of the requests served since the last resetSMFData (or the start). */
  public SMFIntf getSMFRecords() throws RemoteException;

  /** Starts a new SMF interval. */
  public void resetSMFData() throws RemoteException;

  public RegionInfoIntf getRegionInfo() throws RemoteException;

  /**
   * The WLM service classes of the server's work, one Map each: Name, Enclaves (in flight),
   * Requests, Failed, ResponseTime (average ms), CPUTime (ms), Kinds (a list of Maps of the same
   * figures but Enclaves, one per kind of request of the class).
   */
  public ArrayList getServiceClasses() throws RemoteException;

  /** The enclaves (RequestRecord of the requests in flight) of a service class. */
  public ArrayList getEnclaves(String serviceClass) throws RemoteException;
}
