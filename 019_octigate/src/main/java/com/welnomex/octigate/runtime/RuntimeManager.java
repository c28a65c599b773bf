package com.welnomex.octigate.runtime;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.octigate.server.ServerClone;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RuntimeManager bean (RuntimeManagerBean): the installation, files and
 * runtime of a monitored server, from its data collector. A server is named by its full probe ID
 * (ServerClone.getFullProbeId, e.g. "P7.1").
 */
public interface RuntimeManager extends EJBObject {

  /** The content of a file of the server (as getRootBinaries gave it): byte[] when binary, else String. */
  MarshalledObject getRemoteFile(String probeId, RemoteFileBean file, int fileType, boolean binary)
      throws KernelException, ProbeException, RemoteException;

  /** The content of a file by its path in the server's installation: byte[] unless binaryLog is 0, then String. */
  MarshalledObject getRemoteFile(String probeId, String fileName, int binaryLog)
      throws KernelException, ProbeException, RemoteException;

  /** RemoteFileBean[]: the entries of the server's installation root, read depth levels deep. */
  MarshalledObject getRootBinaries(String probeId, int depth) throws KernelException, ProbeException, RemoteException;

  /** The server's ServerRuntime. */
  MarshalledObject getServerRuntimeInfo(ServerClone server) throws KernelException, ProbeException, RemoteException;

  /** Server clone ID -> ServerRuntime of each ServerClone whose data collector answers. */
  Hashtable getServerRuntimeInfo(ArrayList servers) throws KernelException, ProbeException, RemoteException;

  /** Has the server's data collector monitor at a level (PlatConstants.SERVICE_MODLEVEL0..3). */
  void setMonitoringLevel(String probeId, int level) throws KernelException, ProbeException, RemoteException;
}
