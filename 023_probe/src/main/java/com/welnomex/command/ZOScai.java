package com.welnomex.command;

import java.rmi.RemoteException;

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
}
