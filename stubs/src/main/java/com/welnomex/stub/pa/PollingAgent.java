/*
 * Stand-in for the product's polling agent (a program not in the tree). It joins the kernel as
 * POLLINGAGENT and, every interval (60 seconds unless given), reads each web server of the
 * kernel's list (WEBSERVERS) from the web server itself: the status page of Apache's mod_status,
 * http://<host>:<port>/server-status?auto ("Total Accesses", "Total kBytes"; ExtendedStatus on).
 * Its figures are the rates since the previous reading (the first reading takes the page's own
 * ReqPerSec, BytesPerSec and BytesPerReq); each reading is stored as a WEBSERVERCHARTDATA row
 * (figures rounded) in the database of the settings (db.url, db.user, db.password), and
 * getWebServerStats answers the latest one.
 *
 *   java ... com.welnomex.stub.pa.PollingAgent [intervalSeconds]
 */
package com.welnomex.stub.pa;

import com.welnomex.common.util.FileUtil;
import com.welnomex.kernel.common.JoinAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.PlatConstants;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.WebServerInfo;
import com.welnomex.pollingagent.PollingAgentService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class PollingAgent implements PollingAgentService {

  /** Server ID -> its latest reading: {time (ms), total accesses, total kBytes}. */
  private final Map<Integer, double[]> readings = new HashMap<>();
  /** Server ID -> the figures of its latest reading. */
  private final Map<Integer, WebServerInfo> latest = new HashMap<>();
  private final Timer timer = new Timer(true);
  private JoinAgent joinAgent;
  private String serviceID;

  public static void main(String[] args) throws Exception {
    PollingAgent agent = start(args.length > 0 ? Integer.parseInt(args[0]) : 60);
    Runtime.getRuntime().addShutdownHook(new Thread(agent::leave));
    System.out.println("Polling agent " + agent.serviceID + " joined the kernel as POLLINGAGENT");
  }

  /** Starts polling and joins the kernel (kernel.codebase, kernel.rfs.address). */
  public static PollingAgent start(int intervalSeconds) throws Exception {
    final PollingAgent agent = new PollingAgent();
    agent.joinAgent = new JoinAgent();
    agent.serviceID = agent.joinAgent.join(UnicastRemoteObject.exportObject(agent, 0),
        new ServiceAttribute(PlatConstants.SERVICE_NAME_POLLINGAGENT));
    agent.timer.schedule(new TimerTask() {
      public void run() {
        agent.pollAll();
      }
    }, 0, intervalSeconds * 1000L);
    return agent;
  }

  public void leave() {
    timer.cancel();
    try {
      joinAgent.leave(serviceID);
      UnicastRemoteObject.unexportObject(this, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized WebServerInfo getWebServerStats(int serverId) throws RemoteException {
    WebServerInfo figures = latest.get(serverId);
    if (figures != null)
      return figures;
    for (Object server : webServers())
      if (((WebServerInfo) server).getServerId() == serverId)
        return poll((WebServerInfo) server);
    throw new RemoteException("No web server " + serverId);
  }

  /** Reads every web server of the kernel's list and stores its figures. */
  public synchronized void pollAll() {
    try {
      for (Object server : webServers())
        store(poll((WebServerInfo) server));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static java.util.ArrayList webServers() throws RemoteException {
    try {
      return LookupAgentFactory.getInstance().getLookupAgent().getWebServersList();
    } catch (Exception e) {
      throw new RemoteException(e.toString());
    }
  }

  private WebServerInfo poll(WebServerInfo server) throws RemoteException {
    Map<String, String> status = new HashMap<>();
    try {
      HttpURLConnection http = (HttpURLConnection) new URL("http", server.getIP(), server.getPort(),
          "/server-status?auto").openConnection();
      http.setConnectTimeout(5000);
      http.setReadTimeout(5000);
      try (InputStream in = http.getInputStream()) {
        for (String line : new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).split("\n"))
          if (line.indexOf(':') > 0)
            status.put(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
      }
    } catch (IOException e) {
      throw new RemoteException("Web server " + server.getIP() + ":" + server.getPort() + " gives no status", e);
    }
    double now = System.currentTimeMillis();
    double accesses = number(status, "Total Accesses");
    double kBytes = number(status, "Total kBytes");
    double[] previous = readings.put(server.getServerId(), new double[] {now, accesses, kBytes});
    WebServerInfo figures = new WebServerInfo(server.getServerId(), server.getIP(), server.getPort());
    if (previous == null || now <= previous[0] || accesses < previous[1]) {
      figures.setStats(number(status, "ReqPerSec"), number(status, "BytesPerSec"), number(status, "BytesPerReq"));
    } else {
      double seconds = (now - previous[0]) / 1000, requests = accesses - previous[1], bytes = (kBytes - previous[2]) * 1024;
      figures.setStats(requests / seconds, bytes / seconds, requests == 0 ? 0 : bytes / requests);
    }
    latest.put(server.getServerId(), figures);
    return figures;
  }

  /** A figure of the status page ("Name: value"); 0 when it is absent. */
  private static double number(Map<String, String> status, String name) {
    String value = status.get(name);
    return value == null ? 0 : Double.parseDouble(value);
  }

  private static void store(WebServerInfo figures) throws Exception {
    Properties settings = FileUtil.getProperties();
    try (Connection db = DriverManager.getConnection(settings.getProperty("db.url"), settings.getProperty("db.user"),
        settings.getProperty("db.password", ""));
        PreparedStatement insert = db.prepareStatement("insert into WEBSERVERCHARTDATA (SERVERID, CURRENTTIME,"
            + " REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT) values (?, ?, ?, ?, ?, ?, ?)")) {
      insert.setInt(1, figures.getServerId());
      insert.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
      insert.setLong(3, Math.round(figures.getReqPerSec()));
      insert.setLong(4, Math.round(figures.getBytesPerSec()));
      insert.setLong(5, Math.round(figures.getBytesPerReq()));
      insert.setString(6, figures.getIP());
      insert.setInt(7, figures.getPort());
      insert.executeUpdate();
    }
  }
}
