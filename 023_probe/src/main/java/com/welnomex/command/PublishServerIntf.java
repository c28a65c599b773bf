package com.welnomex.command;

import com.welnomex.kernel.common.WelnomexServiceIntf;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The publish server, which gathers the requests of the data collectors. It joins the kernel as
 * PPEPUBLISH; the console finds it with LookupAgent.lookup(new ServiceAttribute("PPEPUBLISH")).
 */
public interface PublishServerIntf extends Remote, WelnomexServiceIntf {

  /**
   * The requests in flight now on every data collector registered with the kernel (RequestRecord);
   * null when none is registered.
   */
  public ArrayList getRequestRecords() throws RemoteException;

  /** The requests a data collector served lately (RequestRecord), the last ended first; null for an unknown one. */
  public LinkedList getRecentRequests(String probeId) throws RemoteException;
}
