/*
 * Stand-in for a monitored application server with its data collector (the probe), hosts that
 * don't exist here. This program plays one such server: it serves the data collector's command
 * agent (com.welnomex.command.cai) about its own JVM (heap histogram, threads, runtime figures from
 * the platform MXBeans) and about the files under a root directory (its installation: each
 * directory or archive directly under it is an application), and joins the kernel as PPEPROBE
 * under its probe ID, leaving it on exit. Every call of the command agent is a request the server
 * serves (Requests), and its request figures count them; its requests in flight and those that
 * ended lately are given with their threads, whose stacks and thread groups are this JVM's. Platform
 * ZOS or OS390 plays a z/OS server (ZOSDataCollector, which also serves ZOScai). It takes its
 * monitoring level from the kernel, as the level of its controller ID (the server's CONTROLLERID;
 * its probe ID when none is given), when it has joined and at each renewal of its contract.
 *
 *   java ... com.welnomex.stub.dc.DataCollector <platform> <probeId> <rootDirectory> [controllerId]
 *
 * The server runs no JMS server, JDBC or connector pool, servlet sessions or data source, so those
 * members answer with none. To serve a new member of cai, write it here, computed from this JVM or
 * the files (z/OS ones in ZOSDataCollector); start() exports whatever cai declares.
 */
package com.welnomex.stub.dc;

import com.welnomex.command.cai;
import com.welnomex.command.monitoring.ClusterRuntime;
import com.welnomex.command.monitoring.JMSRuntime;
import com.welnomex.command.monitoring.JTARuntime;
import com.welnomex.command.monitoring.ORBData;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.common.util.FileUtil;
import com.welnomex.kernel.common.JoinAgent;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.PlatConstants;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.model.RequestRecord;
import com.welnomex.model.heap.ClassHeapInfo;
import com.welnomex.model.heap.HeapSnapShot;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;
import javax.management.JMException;
import javax.management.ObjectName;

public class DataCollector implements cai {

  private static final Pattern HISTOGRAM_LINE = Pattern.compile("^\\s*\\d+:\\s+(\\d+)\\s+(\\d+)\\s+(\\S+)", Pattern.MULTILINE);

  protected final String platform;
  protected final String probeId;
  protected final File root;
  protected final Requests requests = new Requests(this);
  /** Report ID -> the heap at the start of a heap dump and at its end (null until then). */
  protected final Hashtable<String, HeapSnapShot[]> heapDumps = new Hashtable<>();
  private final Timer timer = new Timer(true);
  private Remote agent;
  private JoinAgent joinAgent;
  private String serviceID;
  private String controllerId;
  private int level = PlatConstants.UNKNOWN_SERVICE_MODLEVEL;

  public static void main(String[] args) throws Exception {
    if (args.length < 3 || args.length > 4 || !new File(args[2]).isDirectory()) {
      System.err.println("usage: DataCollector <platform> <probeId> <rootDirectory> [controllerId]");
      System.exit(2);
    }
    DataCollector server = start(args[0], args[1], args.length > 3 ? args[3] : args[1], new File(args[2]));
    Runtime.getRuntime().addShutdownHook(new Thread(server::leave));
    System.out.println("Data collector " + server.serviceID + " (" + args[0] + ") joined the kernel as PPEPROBE");
  }

  protected DataCollector(String platform, String probeId, File root) {
    this.platform = platform;
    this.probeId = probeId;
    this.root = root;
  }

  /** Starts a server whose controller ID is its probe ID (see the other start). */
  public static DataCollector start(String platform, String probeId, File root) throws Exception {
    return start(platform, probeId, probeId, root);
  }

  /**
   * Starts a server and joins it to the kernel (kernel.codebase, kernel.rfs.address); it asks the
   * kernel for the level of controllerId then and every third of kernel.contract.duration, when
   * JoinManager renews its contract.
   */
  public static DataCollector start(String platform, String probeId, String controllerId, File root) throws Exception {
    boolean zos = "ZOS".equals(platform) || "OS390".equals(platform);
    DataCollector server = zos ? new ZOSDataCollector(platform, probeId, root) : new DataCollector(platform, probeId, root);
    server.agent = (Remote) Proxy.newProxyInstance(cai.class.getClassLoader(),
        server.getClass().getInterfaces(), server.requests);
    Remote stub = UnicastRemoteObject.exportObject(server.agent, 0);
    server.joinAgent = new JoinAgent();
    server.serviceID = server.joinAgent.join(stub, new ServiceAttribute(PlatConstants.SERVICE_NAME_PPEPROBE, probeId));
    server.controllerId = controllerId;
    long renewal = Long.parseLong(FileUtil.getSettings("kernel.properties").getProperty("kernel.contract.duration")) * 1000 / 3;
    server.timer.schedule(new TimerTask() {
      public void run() {
        server.takeLevel();
      }
    }, 0, renewal);
    return server;
  }

  /** Applies the kernel's level when it changed; the kernel has none while it keeps no configuration of the controller. */
  private void takeLevel() {
    try {
      int now = LookupAgentFactory.getInstance().getLookupAgent().getMODLevelByGenericID(controllerId);
      if (now != level && now != PlatConstants.UNKNOWN_SERVICE_MODLEVEL)
        setMonitoringLevel(now);
      level = now;
    } catch (KernelException | RemoteException e) {
      System.err.println("Data collector " + probeId + " cannot ask the kernel for its level: " + e);
    }
  }

  /** Leaves the kernel and stops serving. */
  public void leave() {
    try {
      joinAgent.leave(serviceID);
      UnicastRemoteObject.unexportObject(agent, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    timer.cancel();
  }

  public HeapSnapShot getHeapSnapShot(boolean forceGC) throws RemoteException {
    String histogram;
    try {
      // GC.class_histogram: without -all a full collection runs first and only live objects count
      histogram = (String) ManagementFactory.getPlatformMBeanServer().invoke(
          new ObjectName("com.sun.management:type=DiagnosticCommand"), "gcClassHistogram",
          new Object[] {forceGC ? new String[0] : new String[] {"-all"}}, new String[] {String[].class.getName()});
    } catch (JMException e) {
      throw new RemoteException("No class histogram", e);
    }
    ArrayList classes = new ArrayList();
    Matcher line = HISTOGRAM_LINE.matcher(histogram);
    while (line.find())
      classes.add(new ClassHeapInfo(line.group(3), Long.parseLong(line.group(2)), Long.parseLong(line.group(1))));
    return new HeapSnapShot(classes);
  }

  public void performHeapDump(final String reportID, final boolean forceGC, long duration) throws RemoteException {
    final HeapSnapShot start = getHeapSnapShot(forceGC);
    heapDumps.put(reportID, new HeapSnapShot[] {start, null});
    timer.schedule(new TimerTask() {
      public void run() {
        try {
          heapDumps.put(reportID, new HeapSnapShot[] {start, getHeapSnapShot(forceGC)});
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }, duration);
  }

  public HeapSnapShot[] getHeapDump(String reportID) throws RemoteException {
    return heapDumps.get(reportID);
  }

  public ArrayList getRootBinaries(int depth) throws RemoteException {
    ArrayList roots = new ArrayList();
    for (File file : entries(root))
      roots.add(remoteFile(file, true, depth - 1));
    return roots;
  }

  private RemoteFile remoteFile(File file, boolean top, int depth) {
    RemoteFile[] files = null;
    if (file.isDirectory() && depth > 0) {
      File[] entries = entries(file);
      files = new RemoteFile[entries.length];
      for (int i = 0; i < entries.length; i++)
        files[i] = remoteFile(entries[i], false, depth - 1);
    }
    RemoteFile remote = new RemoteFile(file, root.toPath().relativize(file.toPath()).toString(), type(file, top), files);
    if (file.isFile())
      remote.setMD5Hash(md5(file));
    return remote;
  }

  /** Only files under the root (the installation) are served. */
  public byte[] getFile(String path) throws RemoteException {
    File file = new File(path).isAbsolute() ? new File(path) : new File(root, path);
    try {
      if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator))
        throw new FileNotFoundException(path + " is not in the installation");
      return Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      throw new RemoteException(e.toString());
    }
  }

  /** The stand-in measures the same at every level; it says on its output what it was told. */
  public void setMonitoringLevel(int level) throws RemoteException {
    System.out.println("Data collector " + probeId + " monitors at level " + level);
  }

  private static int type(File file, boolean top) {
    String name = file.getName().toLowerCase();
    boolean archive = file.isFile() && name.matches(".*\\.(ear|war|jar|rar|zip)");
    if (top && (archive || file.isDirectory()))
      return RemoteFile.APPLICATION;
    return archive ? RemoteFile.ARCHIVE : file.isDirectory() ? RemoteFile.DIRECTORY : RemoteFile.FILE;
  }

  protected static File[] entries(File directory) {
    File[] files = directory.listFiles();
    if (files == null)
      return new File[0];
    Arrays.sort(files);
    return files;
  }

  /** Null when the file cannot be read. */
  private static String md5(File file) {
    try (InputStream in = new FileInputStream(file)) {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0;)
        md5.update(buffer, 0, n);
      return String.format("%032x", new BigInteger(1, md5.digest()));
    } catch (IOException | NoSuchAlgorithmException e) {
      return null;
    }
  }

  public PerfSummary getPerfSummary(boolean getActivityData) throws RemoteException {
    PerfSnapshot now = getPerfSnapshot();
    synchronized (requests) {
      HashMap activity = null;
      if (getActivityData) {
        activity = new HashMap();
        for (Map.Entry<String, long[]> kind : requests.byKind.entrySet())
          activity.put(kind.getKey(), Long.valueOf(kind.getValue()[0]));
      }
      return new PerfSummary(probeId, now, requests.averageMillis(), activity);
    }
  }

  public PerfSnapshot getPerfSnapshot() throws RemoteException {
    MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
    ThreadMXBean threads = ManagementFactory.getThreadMXBean();
    com.sun.management.OperatingSystemMXBean os =
        (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    synchronized (requests) {
      return new PerfSnapshot(System.currentTimeMillis(), heap.getUsed(), heap.getMax(), os.getProcessCpuLoad() * 100,
          threads.getThreadCount(), threads.getPeakThreadCount(), requests.total, requests.active);
    }
  }

  public ClusterRuntime getClusterRuntime() throws RemoteException {
    String genericID = ServiceAttribute.getGenericID(probeId);
    try {
      return new ClusterRuntime(LookupAgentFactory.getInstance().getLookupAgent().getAllClonesID(genericID));
    } catch (KernelException e) {
      throw new RemoteException(e.toString());
    }
  }

  public ServerRuntime getServerRuntime() throws RemoteException {
    try {
      return new ServerRuntime(probeId, platform, InetAddress.getLocalHost().getHostName(),
          ManagementFactory.getRuntimeMXBean().getPid(), root.getAbsolutePath());
    } catch (UnknownHostException e) {
      throw new RemoteException(e.toString());
    }
  }

  private static HashMap attributes(Object... namesAndValues) {
    HashMap attributes = new HashMap();
    for (int i = 0; i < namesAndValues.length; i += 2)
      attributes.put(namesAndValues[i], namesAndValues[i + 1]);
    return attributes;
  }

  /** The applications: Name, Path, Size (bytes of their files). */
  public Set getApplications() throws RemoteException {
    Set applications = new HashSet();
    for (File file : entries(root))
      if (type(file, true) == RemoteFile.APPLICATION)
        applications.add(attributes("Name", file.getName(), "Path", file.getAbsolutePath(), "Size", size(file)));
    return applications;
  }

  private static long size(File file) {
    if (!file.isDirectory())
      return file.length();
    long size = 0;
    for (File entry : entries(file))
      size += size(entry);
    return size;
  }

  /** The web modules of the applications (a .war, or a directory with WEB-INF): Name, Application, Path. */
  public Set getWebAppComponents() throws RemoteException {
    return modules(true);
  }

  /** The EJB modules of the applications (with META-INF/ejb-jar.xml): Name, Application, Path. */
  public Set getEJBComponents() throws RemoteException {
    return modules(false);
  }

  private Set modules(boolean web) {
    Set modules = new HashSet();
    for (File file : entries(root))
      if (type(file, true) == RemoteFile.APPLICATION)
        modules(file, file, web, modules);
    return modules;
  }

  private static void modules(File application, File file, boolean web, Set modules) {
    if (web ? file.getName().endsWith(".war") || new File(file, "WEB-INF").isDirectory() : isEJBModule(file))
      modules.add(attributes("Name", file.getName(), "Application", application.getName(), "Path", file.getAbsolutePath()));
    for (File entry : entries(file))
      modules(application, entry, web, modules);
  }

  private static boolean isEJBModule(File file) {
    if (file.isDirectory())
      return new File(file, "META-INF/ejb-jar.xml").isFile();
    if (!file.getName().endsWith(".jar"))
      return false;
    try (ZipFile jar = new ZipFile(file)) {
      return jar.getEntry("META-INF/ejb-jar.xml") != null;
    } catch (IOException e) {
      return false;
    }
  }

  /** The server's threads by thread group: Name, Threads, Idle (waiting). */
  public Set getExecuteQueues() throws RemoteException {
    Map<String, int[]> groups = new TreeMap<>();
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      ThreadGroup group = thread.getThreadGroup();
      if (group == null)
        continue; // ended meanwhile
      int[] counts = groups.computeIfAbsent(group.getName(), name -> new int[2]);
      counts[0]++;
      if (thread.getState() == Thread.State.WAITING || thread.getState() == Thread.State.TIMED_WAITING)
        counts[1]++;
    }
    Set queues = new HashSet();
    for (Map.Entry<String, int[]> group : groups.entrySet())
      queues.add(attributes("Name", group.getKey(), "Threads", group.getValue()[0], "Idle", group.getValue()[1]));
    return queues;
  }

  public Set getServletSessions() throws RemoteException {
    return new HashSet();
  }

  public Set getConnectorConnectionPools() throws RemoteException {
    return new HashSet();
  }

  public Set getConnectorConnections() throws RemoteException {
    return new HashSet();
  }

  public Set getJDBCConnectionPools() throws RemoteException {
    return new HashSet();
  }

  public Object[] getDataSource() throws RemoteException {
    return new Object[0];
  }

  public JMSRuntime getJMSRuntime() throws RemoteException {
    return new JMSRuntime();
  }

  public JTARuntime getJTARuntime() throws RemoteException {
    return new JTARuntime(probeId);
  }

  public Set getJTARuntimes() throws RemoteException {
    Set runtimes = new HashSet();
    runtimes.add(getJTARuntime());
    return runtimes;
  }

  public ORBData getORBData() throws RemoteException {
    return new ORBData();
  }

  /** The threads of RMI's connections, which serve the requests. */
  protected static int connectionThreads() {
    int count = 0;
    for (Thread thread : Thread.getAllStackTraces().keySet())
      if (thread.getName().startsWith("RMI TCP Connection"))
        count++;
    return count;
  }

  public ArrayList getRequestRecords() throws RemoteException {
    return requests.inFlight(null);
  }

  public ArrayList getRecentRequests() throws RemoteException {
    synchronized (requests) {
      return new ArrayList(requests.recent);
    }
  }

  /** The thread that answers this call serves no other request: the one asked about has ended. */
  public RequestRecord getRequestRecord(long threadId) throws RemoteException {
    if (threadId == Thread.currentThread().getId())
      return null;
    for (RequestRecord record : requests.inFlight(null))
      if (record.getThreadId() == threadId)
        return record;
    return null;
  }

  public StackTraceElement[] getStackTrace(long threadId) throws RemoteException {
    ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(threadId, Integer.MAX_VALUE);
    return info == null ? null : info.getStackTrace();
  }

  /** The thread groups by name, their threads by name. */
  public ArrayList getThreadGroups() throws RemoteException {
    Map<String, Map> groups = new TreeMap<>();
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      ThreadGroup group = thread.getThreadGroup();
      if (group == null)
        continue; // ended meanwhile
      Map attributes = groups.computeIfAbsent(group.getName(), name -> attributes("Name", name,
          "Parent", group.getParent() == null ? "" : group.getParent().getName(),
          "MaxPriority", group.getMaxPriority(), "Threads", new ArrayList()));
      ((ArrayList) attributes.get("Threads")).add(attributes("Id", thread.getId(), "Name", thread.getName(),
          "Priority", thread.getPriority(), "State", thread.getState().toString(), "Daemon", thread.isDaemon()));
    }
    for (Map group : groups.values())
      ((ArrayList<Map>) group.get("Threads")).sort((a, b) -> ((String) a.get("Name")).compareTo((String) b.get("Name")));
    return new ArrayList(groups.values());
  }

  public boolean setThreadPriority(String threadName, int priority) throws RemoteException {
    boolean found = false;
    for (Thread thread : Thread.getAllStackTraces().keySet())
      if (thread.getName().equals(threadName)) {
        thread.setPriority(priority);
        found = true;
      }
    System.out.println("Data collector " + probeId + (found ? " set the priority of thread " + threadName + " to " + priority
        : " has no thread " + threadName));
    return found;
  }
}
