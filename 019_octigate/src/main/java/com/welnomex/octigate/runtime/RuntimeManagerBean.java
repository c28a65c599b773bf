/*
 * Serves RuntimeManager calls by finding the server's command agent with agent(probeId) and making
 * one call on it, wrapping any result in a MarshalledObject for the remote caller. agent() throws
 * ProbeException when no agent is registered, and failed() turns each IOException into a
 * ProbeException whose message starts with the probe ID. A KernelException from the lookup passes
 * through unchanged, and no state is kept between calls.
 */
package com.welnomex.octigate.runtime;

import com.welnomex.command.cai;
import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.pmi.CommandAgentProxyFactory;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The RuntimeManager bean (see RuntimeManager): asks the command agent (cai) of a server's data
 * collector, found in the kernel under the server's full probe ID.
 */
public class RuntimeManagerBean extends StatelessSessionBean {

  public MarshalledObject getRemoteFile(String probeId, RemoteFileBean file, int fileType, boolean binary)
      throws KernelException, ProbeException {
    return content(probeId, file.getAbsolutePath(), binary);
  }

  public MarshalledObject getRemoteFile(String probeId, String fileName, int binaryLog)
      throws KernelException, ProbeException {
    // Any nonzero binaryLog means binary, e.g. 1 or -1 give bytes while 0 gives a String.
    return content(probeId, fileName, binaryLog != 0);
  }

  private MarshalledObject content(String probeId, String path, boolean binary) throws KernelException, ProbeException {
    cai agent = agent(probeId);
    try {
      byte[] content = agent.getFile(path);
      // Binary callers get the raw bytes; otherwise the bytes are decoded with the platform's
      // default charset.
      return new MarshalledObject(binary ? (Object) content : new String(content));
    } catch (IOException e) {
      // Catches a failure of the agent call and also a failure to serialize the content into the
      // MarshalledObject.
      throw failed(probeId, e);
    }
  }

  public MarshalledObject getRootBinaries(String probeId, int depth) throws KernelException, ProbeException {
    cai agent = agent(probeId);
    try {
      ArrayList roots = agent.getRootBinaries(depth);
      RemoteFileBean[] beans = new RemoteFileBean[roots.size()];
      for (int i = 0; i < beans.length; i++) {
        // Each RemoteFile is wrapped so it is keyed by its installation path; the array keeps the
        // agent's order.
        beans[i] = new RemoteFileBean((RemoteFile) roots.get(i));
      }
      return new MarshalledObject(beans);
    } catch (IOException e) {
      throw failed(probeId, e);
    }
  }

  public MarshalledObject getServerRuntimeInfo(ServerClone server) throws KernelException, ProbeException {
    try {
      return new MarshalledObject(runtime(server.getFullProbeId()));
    } catch (IOException e) {
      throw failed(server.getFullProbeId(), e);
    }
  }

  public Hashtable getServerRuntimeInfo(ArrayList servers) throws KernelException, ProbeException {
    Hashtable runtimes = new Hashtable();
    for (int i = 0; i < servers.size(); i++) {
      ServerClone server = (ServerClone) servers.get(i);
      try {
        // Keyed by clone ID such as "12.1"; a missing or failing collector only drops that server,
        // but a KernelException ends the whole call.
        runtimes.put(server.getServerCloneId(), runtime(server.getFullProbeId()));
      } catch (ProbeException e) {
        // that server is left out
      }
    }
    return runtimes;
  }

  private ServerRuntime runtime(String probeId) throws KernelException, ProbeException {
    cai agent = agent(probeId);
    try {
      return agent.getServerRuntime();
    } catch (IOException e) {
      throw failed(probeId, e);
    }
  }

  public void setMonitoringLevel(String probeId, int level) throws KernelException, ProbeException {
    cai agent = agent(probeId);
    try {
      agent.setMonitoringLevel(level);
    } catch (IOException e) {
      throw failed(probeId, e);
    }
  }

  private static cai agent(String probeId) throws KernelException, ProbeException {
    cai agent = CommandAgentProxyFactory.getInstance().getCommandAgent(probeId);
    if (agent == null) {
      throw new ProbeException("No data collector " + probeId + " is registered");
    }
    return agent;
  }

  private static ProbeException failed(String probeId, IOException e) {
    // The cause is kept so the agent's own exception stays reachable from the ProbeException.
    return new ProbeException(probeId + ": " + e.getMessage(), e);
  }
}
