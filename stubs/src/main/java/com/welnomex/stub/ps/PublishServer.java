/*
 * Stand-in for the publish server (PPEPUBLISH), the product's service that gathers the requests of
 * the data collectors, a program not in the tree. This one gathers them when asked: from every data
 * collector the kernel holds alive (AvailAgent), through its command agent (cai). It joins the kernel
 * as PPEPUBLISH under the ID of its argument and leaves it on exit.
 *
 *   java ... com.welnomex.stub.ps.PublishServer <serviceId>
 */
package com.welnomex.stub.ps;

import com.welnomex.command.PublishServerIntf;
import com.welnomex.command.cai;
import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.AVMDataList;
import com.welnomex.kernel.common.AvailAgent;
import com.welnomex.kernel.common.JoinAgent;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.PlatConstants;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.pmi.CommandAgentProxyFactory;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.LinkedList;

public class PublishServer implements PublishServerIntf {

  private JoinAgent joinAgent;
  private String serviceID;

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("usage: PublishServer <serviceId>");
      System.exit(2);
    }
    PublishServer server = start(args[0]);
    Runtime.getRuntime().addShutdownHook(new Thread(server::leave));
    System.out.println("Publish server " + server.serviceID + " joined the kernel as PPEPUBLISH");
  }

  /** Starts a publish server and joins it to the kernel (kernel.codebase, kernel.rfs.address). */
  public static PublishServer start(String id) throws Exception {
    PublishServer server = new PublishServer();
    server.joinAgent = new JoinAgent();
    server.serviceID = server.joinAgent.join(UnicastRemoteObject.exportObject(server, 0),
        new ServiceAttribute(PlatConstants.SERVICE_NAME_PPEPUBLISH, id));
    return server;
  }

  public void leave() {
    try {
      joinAgent.leave(serviceID);
      UnicastRemoteObject.unexportObject(this, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Null when no data collector is registered; one that cannot be reached (it went meanwhile) adds none. */
  public ArrayList getRequestRecords() throws RemoteException {
    ArrayList records = new ArrayList();
    try {
      AVMDataList alive = new AvailAgent().getAllAliveProbe();
      if (alive.isEmpty())
        return null;
      for (Object data : alive) {
        cai agent = CommandAgentProxyFactory.getInstance().getCommandAgent(((AVMData) data).getProbeComponentID());
        try {
          if (agent != null)
            records.addAll(agent.getRequestRecords());
        } catch (RemoteException e) {
          // gone
        }
      }
    } catch (KernelException e) {
      throw new RemoteException(e.toString());
    }
    return records;
  }

  public LinkedList getRecentRequests(String probeId) throws RemoteException {
    try {
      cai agent = CommandAgentProxyFactory.getInstance().getCommandAgent(probeId);
      return agent == null ? null : new LinkedList(agent.getRecentRequests());
    } catch (KernelException e) {
      throw new RemoteException(e.toString());
    }
  }
}
