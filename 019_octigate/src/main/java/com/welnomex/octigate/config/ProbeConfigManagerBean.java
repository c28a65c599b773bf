/*
 * Serves probe configuration through a session bean. It reads and edits per-probe ProbeConfig
 * records through ProbeConfigAgent, and it lists probes from the servers, config and configuration
 * tables over the DbAccess connection. ejbCreate must run first, because it builds the agents and
 * the DbAccess that the business methods use. Read paths either return SQL rows directly or join
 * several sources into ConfiguredProbe views: kernel ProbeConfig data, the server record from a
 * ServerManager bean, schedule names from a ScheduleConfigManager bean, MOD level and clone IDs
 * from LookupAgent, and sampling rates from SystemConfig. Write paths fetch a ProbeConfig, change
 * its detail Properties and send it back through updateProbeConfig, newProbeConfig or
 * removeProbeConfig. Most failures are logged and rethrown as EJBException.
 */
package com.welnomex.octigate.config;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.kernel.common.ProbeConfigList;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.SystemConfig;
import com.welnomex.kernel.common.SystemConfigAgent;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;

import java.io.Reader;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps only the agents and DbAccess built in ejbCreate between calls; public methods fetch the
 * data they need on each call rather than caching it.
 */
public class ProbeConfigManagerBean implements SessionBean {

  private static final String copyright = "(c) 2002-2003 Sample Software Inc.\nAll Rights Reserved\n";
  private SessionContext _context;
  private SystemConfigAgent sysConfigAgent;
  private ProbeConfigAgent probeConfigAgent;
  private LookupAgent lookupAgent;
  private ServerManagerHome serverManagerHome;

  /**
   * Built when the class loads; selfClass is still null at that point, so loadClass fills it and
   * the Log is tied to this class.
   */
  private static Log log = new Log(
      ProbeConfigManagerBean.selfClass == null
      ? (ProbeConfigManagerBean.selfClass = loadClass("com.welnomex.octigate.config.ProbeConfigManagerBean"))
      : ProbeConfigManagerBean.selfClass);
  /**
   * Supplies a JDBC connection per query; each SQL method closes its own connection in a finally
   * block.
   */
  private DbAccess _dba;
  // Lazily resolved class references
  static Class selfClass;
  static Class scheduleConfigManagerHomeClass;
  static Class configManagerHomeClass;
  static Class serverManagerHomeClass;

  /**
   * Builds the kernel agents and the DbAccess that the business methods rely on; any failure
   * becomes a CreateException carrying the cause's text, so the bean is not created.
   */
  public void ejbCreate() throws CreateException {
    try {
      this.sysConfigAgent = new SystemConfigAgent();
      this.probeConfigAgent = new ProbeConfigAgent();
      this.lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
      this._dba = new DbAccessContainer();
    } catch (Exception ke) {
      throw new CreateException(ke.toString());
    }
  }

  public void ejbActivate()
      throws EJBException {
  }

  public void ejbPassivate()
      throws EJBException {
  }

  public void ejbRemove()
      throws EJBException {
  }

  public void setSessionContext(SessionContext ctx)
      throws EJBException {
    this._context = ctx;
  }

  /**
   * Overwrites the schedule and the five MOD and sampling-rate detail entries of the config found
   * by controller ID, then writes it back. Properties.setProperty rejects null, so each of the
   * five value arguments must be non-null or the call fails with NullPointerException.
   */
  public void setProbeMOD(String controllerID, String schID, String isDefaultSamplingRateUsed, String overriddenMODLevel, String levelOneSamplingRate, String levelTwoSamplingRate, String levelThreeSamplingRate)
      throws EJBException {
    ProbeConfig probeConfig = null;
    try {
      probeConfig = this.probeConfigAgent.getProbeConfigByControllerID(controllerID);
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }

    // A missing config is only logged and the method returns normally, unlike setProbeSchedule,
    // which throws in the same case.
    if (probeConfig == null) {
      log.error("ERROR", "Cannot get ProbeConfig from Kernel.");
      return;
    }

    probeConfig.setScheduleID(schID);
    Properties prop = probeConfig.getDetail();
    prop.setProperty("DEF_SAMPLING_RATE_USED", isDefaultSamplingRateUsed);
    prop.setProperty("OVERRIDDEN_MOD_LEVEL", overriddenMODLevel);
    prop.setProperty("L1_SAMPLING_RATE", levelOneSamplingRate);
    prop.setProperty("L2_SAMPLING_RATE", levelTwoSamplingRate);
    prop.setProperty("L3_SAMPLING_RATE", levelThreeSamplingRate);
    try {
      this.probeConfigAgent.updateProbeConfig(probeConfig);
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }
  }

  /**
   * Lists every servers row marked isconfigured = 0 as an UnconfiguredProbe, in the order the
   * database returns them; no such rows gives an empty list.
   */
  public UnconfiguredProbeList getAllUnconfiguredProbe()
      throws EJBException {
    UnconfiguredProbeList result = new UnconfiguredProbeList();

    String sql = "select controllerid, \n       admin_server, \n       app_server, \n       apps_platform \nfrom servers \nwhere isconfigured = 0";

    PreparedStatement stmt = null;
    ResultSet rs = null;
    Connection conn = null;
    try {
      conn = this._dba.getDbConn();
      stmt = conn.prepareStatement(sql);
      rs = stmt.executeQuery();

      UnconfiguredProbe probe = null;
      while (rs.next()) {
        probe = new UnconfiguredProbe();
        probe.setControllerComponentID(rs.getString("controllerid"));
        probe.setAdminServerName(rs.getString("admin_server"));
        probe.setAppServerName(rs.getString("app_server"));
        probe.setAppServerPlatform(rs.getString("apps_platform"));
        result.add(probe);
      }
      return result;
    } catch (Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    } finally {
      // Closes in reverse order of opening; an error while closing is swallowed so it does not
      // replace the returned result or the exception already in flight.
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
        if (conn != null) {
          conn.close();
          conn = null;
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Returns the controller IDs of configured servers (isconfigured = 1) bound to the given config
   * ID.
   */
  public ArrayList getControllerIDListByConfigID(String configID)
      throws EJBException {
    ArrayList result = new ArrayList();

    String sql = "select controllerid from servers where configid = ? and isconfigured = 1";

    PreparedStatement stmt = null;
    ResultSet rs = null;
    Connection conn = null;
    try {
      conn = this._dba.getDbConn();
      stmt = conn.prepareStatement(sql);
      // configID must be numeric; a value such as "abc" makes parseInt throw, which the catch
      // below turns into EJBException.
      stmt.setInt(1, Integer.parseInt(configID));
      rs = stmt.executeQuery();
      while (rs.next()) {
        // String.valueOf turns a NULL column into the text "null" rather than a null list entry.
        result.add(String.valueOf(rs.getString("controllerid")));
      }
      return result;
    } catch (Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
        if (conn != null) {
          conn.close();
          conn = null;
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Passing null makes the private overload fetch the ProbeConfig itself.
   */
  public ConfiguredProbe getConfiguredProbeByControllerID(String controllerID)
      throws EJBException {
    return getConfiguredProbeByControllerID(controllerID, null);
  }

  /**
   * Assembles one ConfiguredProbe from the system config, the probe's kernel config, its server
   * record, its schedule and LookupAgent data. A missing system config, probe config or server
   * yields null rather than an exception, while a failing lookup in any source is logged and
   * thrown as EJBException. A caller that already holds the ProbeConfig can pass it to skip the
   * kernel lookup.
   */
  private ConfiguredProbe getConfiguredProbeByControllerID(String controllerID, ProbeConfig probeConfig)
      throws EJBException {
    SystemConfig systemConfig = null;
    try {
      systemConfig = this.sysConfigAgent.getSystemConfig();
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }

    if (systemConfig == null)
      return null;

    // Fetched only when the caller did not supply one, as getAllConfiguredProbeForMOD does.
    if (probeConfig == null)
      try {
        probeConfig = this.probeConfigAgent.getProbeConfigByControllerID(controllerID);
      } catch (KernelException ke) {
        log.error("ERROR", ke);
        throw new EJBException(ke.toString());
      }

    if (probeConfig == null) {
      return null;
    }

    Server server = null;
    try {
      ServerManager serverManager = getServerManagerEJB();
      // The server record is found by the generic form of the controller ID from
      // ServiceAttribute.getGenericID, while the MOD lookup below passes the controller ID as
      // given.
      server = serverManager.findServerByControllerId(ServiceAttribute.getGenericID(controllerID));
    } catch (Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }

    if (server == null) {
      return null;
    }

    ConfiguredSchedule configuredSchedule = null;
    try {
      String scheduleID = probeConfig.getScheduleID();

      // An empty schedule ID skips the schedule bean and leaves scheduleName empty; a null
      // schedule ID throws here and surfaces as EJBException through the catch.
      if (!scheduleID.equals("")) {
        ScheduleConfigManager scheduleConfigManager = getScheduleConfigManagerEJB();
        configuredSchedule = scheduleConfigManager.getScheduleConfiguration(scheduleID);
      }
    } catch (Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }

    Properties detail = probeConfig.getDetail();

    String scheduleID = probeConfig.getScheduleID();
    String scheduleName = configuredSchedule == null ? "" : configuredSchedule.getDisplayName();
    String appID = probeConfig.getAppID();
    String enabled = detail.getProperty("ENABLED");
    String isDefaultSamplingRateUsed = detail.getProperty("DEF_SAMPLING_RATE_USED");

    int currentMOD = -1;
    ArrayList cloneIDList = new ArrayList();
    try {
      currentMOD = this.lookupAgent.getMODLevelByGenericID(controllerID);
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }

    try {
      // Clone IDs are looked up by the server's probe ID; whether any come back decides
      // isAvailable below.
      cloneIDList = this.lookupAgent.getAllClonesID(server.getProbeId());
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }

    String overriddenMOD = detail.getProperty("OVERRIDDEN_MOD_LEVEL");
    String levelOneSamplingRate = detail.getProperty("L1_SAMPLING_RATE");
    String levelTwoSamplingRate = detail.getProperty("L2_SAMPLING_RATE");
    String levelThreeSamplingRate = detail.getProperty("L3_SAMPLING_RATE");
    String probeID = server.getProbeId();
    String adminServerName = server.getAdminServer();
    String appServerName = server.getAppServer();
    String platform = server.getPlatform();
    String asPlatform = server.getAppServerPlatform();

    ConfiguredProbe result = new ConfiguredProbe();
    result.setProbeComponentID(probeID);
    result.setControllerComponentID(controllerID);
    result.setScheduleID(scheduleID);
    result.setScheduleName(scheduleName);
    result.setAppID(appID);
    result.setAdminServerName(adminServerName);
    result.setAppServerName(appServerName);
    result.setEnabled(enabled);
    result.setPlatform(platform);
    result.setAppServerPlatform(asPlatform);
    result.setIsDefaultSamplingRateUsed(isDefaultSamplingRateUsed);
    result.setCurrentMODLevel(currentMOD);

    // The current rate depends on both the default flag and the MOD level. With
    // DEF_SAMPLING_RATE_USED = "1" and level 1002, the rate is the system-wide
    // REQ_SAMPLING_RATE_L2. With any other flag value, including null, level 1002 gives the
    // probe's own L2_SAMPLING_RATE. Levels other than 1001, 1002 and 1003 give an empty string in
    // both branches.
    if ((isDefaultSamplingRateUsed != null) && isDefaultSamplingRateUsed.equals("1"))
      switch (currentMOD) {
        case 1001:
          result.setCurrentSamplingRate(systemConfig.getDetail().getProperty("REQ_SAMPLING_RATE_L1"));
          break;
        case 1002:
          result.setCurrentSamplingRate(systemConfig.getDetail().getProperty("REQ_SAMPLING_RATE_L2"));
          break;
        case 1003:
          result.setCurrentSamplingRate(systemConfig.getDetail().getProperty("REQ_SAMPLING_RATE_L3"));
          break;
        default:
          result.setCurrentSamplingRate("");
      }
    else {
      switch (currentMOD) {
        case 1001:
          result.setCurrentSamplingRate(levelOneSamplingRate);
          break;
        case 1002:
          result.setCurrentSamplingRate(levelTwoSamplingRate);
          break;
        case 1003:
          result.setCurrentSamplingRate(levelThreeSamplingRate);
          break;
        default:
          result.setCurrentSamplingRate("");
      }
    }

    result.setOverriddenMODLevel(overriddenMOD);
    result.setLevelOneSamplingRate(levelOneSamplingRate);
    result.setLevelTwoSamplingRate(levelTwoSamplingRate);
    result.setLevelThreeSamplingRate(levelThreeSamplingRate);
    // A probe counts as available when LookupAgent reports at least one clone for its probe ID.
    result.setIsAvailable(cloneIDList.size() != 0);

    return result;
  }

  /**
   * Builds a ConfiguredProbe for every kernel ProbeConfig and passes each config along, so it is
   * not fetched a second time. Configs whose system config or server cannot be found are left out,
   * but an exception for any one of them aborts the whole call.
   */
  public ConfiguredProbeList getAllConfiguredProbeForMOD()
      throws EJBException {
    ConfiguredProbeList result = new ConfiguredProbeList();

    ProbeConfigList configList = null;
    try {
      configList = this.probeConfigAgent.getAllProbeConfig();
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }
    while (configList.hasNext()) {
      ProbeConfig probeConfig = configList.next();
      String controllerID = probeConfig.getControllerComponentID();

      ConfiguredProbe probe = getConfiguredProbeByControllerID(controllerID, probeConfig);
      if (probe == null) {
        continue;
      }

      result.add(probe);
    }

    return result;
  }

  /**
   * Builds the list from SQL instead of the kernel: one ConfiguredProbe per configured server,
   * with the app ID and enabled flag taken from the stored configuration XML. A server is added
   * only when that XML holds a probe element whose componentid equals the server's controller ID
   * and which has an ENABLED property.
   */
  public ConfiguredProbeList getAllConfiguredProbe()
      throws EJBException {
    ConfiguredProbeList result = new ConfiguredProbeList();
    // Collects the current controller's fields; it is added to the result when the controller ID
    // changes, or after the loop for the last controller.
    ConfiguredProbe probe = new ConfiguredProbe();
    // Maps a probe componentid to a ConfiguredProbe holding its appid and ENABLED value;
    // getOctigateConfig fills it from the joined XML.
    Hashtable configResult = new Hashtable();
    ProbeConfigList configList = null;
    String sql = "select s.probeid probeid, \n       s.controllerid cid, \n       s.admin_server adminName, \n       s.app_server appServerName, \n       s.platform platform, \n       s.apps_platform appPlatform, \n       s.isconfigured isconfigured, \n       s.configid configid, \n       c.config_name configName, \n       c.exclude exclude, \n       c.exclude_override eoverride, \n       conf.userid userid, \n       conf.seq_no seq_no, \n       conf.octigate_config configxml \nfrom servers s, config c, configuration conf \nwhere s.configid = c.config_id \n  and s.configuser = conf.userid \n  and s.isconfigured = 1 \norder by s.controllerid, conf.userid, conf.seq_no";

    PreparedStatement stmt = null;
    ResultSet rs = null;
    Connection conn = null;
    try {
      conn = this._dba.getDbConn();
      stmt = conn.prepareStatement(sql);
      rs = stmt.executeQuery();

      String configUser = "";
      String prevConfigUser = "";
      String cid = "";
      String prevCID = "";
      int seqNum = 0;
      StringBuffer xmlString = new StringBuffer();

      // Rows come sorted by controller ID, then config user, then seq_no. A configuration's XML
      // can span several rows, so each row's text is appended to the buffer. The buffer is parsed
      // only when the controller ID changes and its config user differs from the last one parsed.
      while (rs.next()) {
        cid = rs.getString("cid");

        // Example: the rows are (C1,U1,seq 0), (C1,U1,seq 1) and (C2,U1,seq 0). Row one only
        // records C1 and fills the probe, and row two appends more XML. Row three sees C2, so it
        // parses U1's joined XML into configResult, adds the C1 probe if found there, and starts a
        // new probe. After the loop U1 equals prevConfigUser, so nothing is parsed again and C2 is
        // looked up in the table already built.
        if (!prevCID.equals(cid)) {
          // On the first row prevCID is empty; setting it to cid makes the lookup below miss,
          // since configResult is still empty.
          if (prevCID.length() == 0)
            prevCID = cid;
          if ((!prevConfigUser.equals(configUser)) && (xmlString.length() > 0)) {
            getOctigateConfig(xmlString, configResult, configUser);
            prevConfigUser = configUser;
          }
          // The buffer resets on every controller change, parsed or not. Once a user's XML has
          // been parsed, later controllers of that same user rely on the existing table entries,
          // and their own copies of the text are discarded here.
          xmlString = null;
          xmlString = new StringBuffer();
          ConfiguredProbe configprobe = (ConfiguredProbe) configResult.get(prevCID);
          if (configprobe != null) {
            probe.setAppID(configprobe.getAppID());
            probe.setEnabled(configprobe.isEnabled());
            result.add(probe);
          }
          prevCID = cid;
          probe = null;
          probe = new ConfiguredProbe();
        }
        // configUser is set after the change check, so during the check it still names the
        // previous controller's user.
        configUser = rs.getString("userid");
        // The configuration XML may be split across several rows
        xmlString.append((String) rs.getObject("configxml"));
        seqNum = rs.getInt("seq_no");

        // Only the seq_no 0 row of a controller fills the server fields; later rows only add XML
        // text.
        if (seqNum > 0)
        {
          continue;
        }

        probe.setAdminServerName(rs.getString("adminName"));
        probe.setAppServerName(rs.getString("appServerName"));
        probe.setAppServerPlatform(rs.getString("appPlatform"));
        probe.setConfigID(String.valueOf(rs.getInt("configid")));
        probe.setConfigName(rs.getString("configName"));
        probe.setProbeComponentID(rs.getString("probeid"));
        probe.setControllerComponentID(cid);
        probe.setPlatform(rs.getString("platform"));
        // Class lists are stored in the slash form produced by convertClassList.
        probe.setExcludedList(convertClassList(rs.getString("exclude")));
        probe.setIncludedList(convertClassList(rs.getString("eoverride")));
      }

      // Parses the final buffer only when its user differs from the last one parsed, mirroring the
      // check inside the loop.
      if (!prevConfigUser.equals(configUser)) {
        if (xmlString.length() > 0) {
          getOctigateConfig(xmlString, configResult, configUser);
        }
        xmlString = null;
      }

      // The last controller is never added inside the loop, so it is looked up and added here;
      // with no rows at all, cid stays empty and nothing is added.
      ConfiguredProbe configprobe = (ConfiguredProbe) configResult.get(cid);
      if (configprobe != null) {
        probe.setAppID(configprobe.getAppID());
        probe.setEnabled(configprobe.isEnabled());
        result.add(probe);
        probe = null;
      }
      return result;
    } catch (Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
        if (conn != null) {
          conn.close();
          conn = null;
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Removes the first declaration introduced by "!" from the joined XML and hands the rest to
   * populate, which fills result. Any exception here, for example on input with no "!", is printed
   * and nothing is added.
   */
  private void getOctigateConfig(StringBuffer xmlString, Hashtable result, String userId)
  {
    try
    {
      String xml = xmlString.toString();
      if (xml.equals("")) {
        System.out.println("no config found.");
      }
      // Cut out the declaration starting just before the first "!" up to its closing ">"
      int index1 = xml.indexOf("!");
      // Example: for "<?xml?><!DOCTYPE p><probeconfig/>", index1 lands on the "<" before "!", so
      // xml keeps "<?xml?>". The text after the next ">" is "<probeconfig/>", which gives
      // "<?xml?><probeconfig/>".
      index1--;
      String doctype = xml.substring(index1);
      xml = xml.substring(0, index1);
      int index2 = doctype.indexOf(">");
      index2++;
      xml = new StringBuffer().append(xml).append(doctype.substring(index2)).toString();

      log.debug(new StringBuffer().append("xml: ").append(xml).toString());
      populate(new StringReader(xml), result);
    } catch (Exception e) {
      System.out.println("In getOctigateConfig exception.");

      e.printStackTrace();
    }
  }

  /**
   * Parses with Xerces with external general entities, external parameter entities and external
   * DTD loading all turned off, so only the given text is read, then walks from the root element.
   * A parse error is printed and adds nothing to result.
   */
  private void populate(Reader xml, Hashtable result) {
    try {
      DOMParser parser = new DOMParser();
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      parser.parse(new InputSource(xml));
      Document doc = parser.getDocument();

      populate(doc.getDocumentElement(), result);
    } catch (Exception e) {
      System.out.println("In populate exception.");
      e.getMessage();
      e.printStackTrace();
    }
  }

  /**
   * Visits the element children of node: each probeconfig element is searched in turn, and each
   * probe element goes to populateProbe. Type 1 is DOM's ELEMENT_NODE, so text and comment nodes
   * are skipped.
   */
  private void populate(Node node, Hashtable result) {
    NodeList children = node.getChildNodes();
    if (children != null)
      for (int i = 0; i < children.getLength(); i++) {
        Node child = children.item(i);
        if (child.getNodeType() != 1)
          continue;
        if (child.getNodeName() == null)
          continue;
        if (child.getNodeName().equals("probeconfig")) {
          populate(child, result);
          continue;
        }
        if (!child.getNodeName().equals("probe"))
          continue;
        populateProbe(child, result);
      }
  }

  /**
   * Reads a probe element's componentid and appid and stores the probe under componentid once a
   * property child named ENABLED is found; a probe without one is not stored. A later probe with
   * the same componentid replaces the earlier entry. A missing componentid, appid, name or value
   * attribute makes getNamedItem return null, so the call throws, and populate(Reader) catches it.
   */
  private void populateProbe(Node node, Hashtable result)
  {
    NamedNodeMap attributes = node.getAttributes();
    String componentid = attributes.getNamedItem("componentid").getNodeValue();
    ConfiguredProbe probe = new ConfiguredProbe();
    probe.setAppID(attributes.getNamedItem("appid").getNodeValue());

    NodeList children = node.getChildNodes();
    if (children != null)
      for (int i = 0; i < children.getLength(); i++) {
        Node child = children.item(i);
        if (child.getNodeType() != 1)
          continue;
        if (child.getNodeName() == null)
          continue;
        if (!child.getNodeName().equals("property"))
          continue;
        NamedNodeMap cattributes = child.getAttributes();
        if (cattributes.getNamedItem("name").getNodeValue().equals("ENABLED"))
        {
          probe.setEnabled(cattributes.getNamedItem("value").getNodeValue());
          result.put(componentid, probe);
        }
      }
  }

  /**
   * Sets ENABLED to "1" or "0" on the config found by app ID and writes it back; an unknown app ID
   * is logged and thrown as an EJBException with no message.
   */
  public void configureProbe(String appID, boolean enabled)
      throws EJBException {
    ProbeConfig current = null;
    try {
      current = this.probeConfigAgent.getProbeConfigByAppID(appID);
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }

    if (current == null) {
      log.error("APPLICATION_NOT_FOUND");
      throw new EJBException();
    }

    Properties detail = current.getDetail();
    String value = enabled ? "1" : "0";
    detail.setProperty("ENABLED", value);

    try {
      this.probeConfigAgent.updateProbeConfig(current);
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }
  }

  /**
   * Uses the fetched config only for its controller and probe IDs; removeProbeConfig receives a
   * new ProbeConfig carrying just those IDs and the app ID.
   */
  public void unconfigureProbeByAppID(String appID)
      throws EJBException {
    ProbeConfig current = null;
    try {
      current = this.probeConfigAgent.getProbeConfigByAppID(appID);
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }

    if (current == null) {
      log.error("APPLICATION_NOT_FOUND");
      throw new EJBException();
    }

    String controllerID = current.getControllerComponentID();
    String probeID = current.getProbeComponentID();

    ProbeConfig newConfig = new ProbeConfig();
    newConfig.setAppID(appID);
    newConfig.setControllerComponentID(controllerID);
    newConfig.setProbeComponentID(probeID);
    try {
      this.probeConfigAgent.removeProbeConfig(newConfig);
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }
  }

  /**
   * Removes the probe configs bound to configID one app at a time. A failure for one app is logged
   * and the rest are still processed, while a failing list fetch throws.
   */
  public void unconfigureProbeByConfigID(String configID)
      throws EJBException {
    ProbeConfigList probeList = null;
    try {
      probeList = this.probeConfigAgent.getProbeConfigByConfigID(configID);
    } catch (Exception ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }

    while (probeList.hasNext()) {
      ProbeConfig config = probeList.next();
      String appID = config.getAppID();
      try {
        unconfigureProbeByAppID(appID);
      } catch (Exception e) {
        log.error("ERROR", e);
      }
    }
  }

  /**
   * Applies a Config's ENABLED flag, class lists and MQ settings to each listed controller,
   * creating a ProbeConfig where none exists and updating the existing one otherwise. The Config
   * is fetched once, and configID must be numeric. A failed lookup or create is logged and
   * skipped, but a failed update throws, so later controllers are left untouched.
   */
  public void configureProbe(String configID, ArrayList controllerIDList, boolean enabled)
      throws EJBException {
    ConfigManager configMgr = null;
    Config config = null;
    ProbeConfig current = null;
    Properties prop = new Properties();
    String value = enabled ? "1" : "0";
    try {
      configMgr = getConfigManagerEJB();
      config = configMgr.getConfig(Integer.parseInt(configID));
    } catch (Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }
    for (int i = 0; i < controllerIDList.size(); i++) {
      String controllerID = (String) controllerIDList.get(i);

      prop.clear();
      prop.setProperty("ENABLED", value);
      prop.setProperty("EXCLUDED_LIST", convertClassList(config.getExclude()));
      prop.setProperty("INCLUDED_LIST", convertClassList(config.getExcludeOverride()));

      prop.setProperty("CONFIG_MQ_ENABLED", String.valueOf(config.isMQEnabled()));
      prop.setProperty("CONFIG_MQ_EXCLUDE", convertQueueList(config.getMQExclude()));
      prop.setProperty("CONFIG_MQ_EXCLUDE_OVERRIDE", convertQueueList(config.getMQExcludeOverride()));
      try
      {
        current = this.probeConfigAgent.getProbeConfigByControllerID(controllerID);
      } catch (KernelException e) {
        log.error("ERROR", e);
        continue;
      }

      ProbeConfig newConfig = null;

      if (current == null) {
        // A new config is built from the controller ID, configID and the properties just filled; a
        // failed create only logs.
        newConfig = new ProbeConfig(controllerID, "", configID, new String(), prop);
        try {
          this.probeConfigAgent.newProbeConfig(newConfig);
        } catch (KernelException e) {
          log.error("ERROR", e);
        }
      } else {
        try {
          current.setConfigID(configID);
          // For an existing config the six entries are written into its detail Properties; any
          // other entries in it are left as they were.
          prop = current.getDetail();
          prop.setProperty("ENABLED", value);
          prop.setProperty("EXCLUDED_LIST", convertClassList(config.getExclude()));
          prop.setProperty("INCLUDED_LIST", convertClassList(config.getExcludeOverride()));

          prop.setProperty("CONFIG_MQ_ENABLED", String.valueOf(config.isMQEnabled()));
          prop.setProperty("CONFIG_MQ_EXCLUDE", convertQueueList(config.getMQExclude()));
          prop.setProperty("CONFIG_MQ_EXCLUDE_OVERRIDE", convertQueueList(config.getMQExcludeOverride()));

          this.probeConfigAgent.updateProbeConfig(current);
        } catch (KernelException ke) {
          log.error("ERROR", ke);
          throw new EJBException(ke.toString());
        }
      }
    }
  }

  // Turns "a.b.*, c.d" into "a/b/,c/d/"
  private String convertClassList(String list)
  {
    String result = new String();

    if ((list == null) || (list.length() == 0)) {
      return result;
    }
    StringTokenizer commaToken = new StringTokenizer(list, ",");
    String retVal;
    while (commaToken.hasMoreTokens()) {
      String convertedClass = new String();
      String cls = commaToken.nextToken();
      cls = cls.trim();

      // Stripping "*" first and then splitting on "." joins the name parts with "/": "a.b.*"
      // becomes "a.b", then "a/b/". Trailing slashes are trimmed and one "/" is added back with
      // the comma, so each entry ends in exactly one "/".
      StringTokenizer st = new StringTokenizer(cls, "*");
      while (st.hasMoreTokens()) {
        String element = st.nextToken();
        convertedClass = new StringBuffer().append(convertedClass).append(element).toString();
      }

      st = new StringTokenizer(convertedClass, ".");
      convertedClass = new String();
      while (st.hasMoreTokens()) {
        String element = st.nextToken();
        convertedClass = new StringBuffer().append(convertedClass).append(element).append("/").toString();
      }

      while (convertedClass.endsWith("/")) {
        convertedClass = convertedClass.substring(0, convertedClass.length() - 1);
      }

      // A token that is blank after trimming, as the middle one in "a.b, ,c", adds nothing.
      if (!cls.equalsIgnoreCase("")) {
        result = new StringBuffer().append(result).append(convertedClass).append("/,").toString();
      }
    }

    // Drops the final comma; for "a.b" the text goes from "a/b/," to "a/b/". Null or empty input
    // already returned "".
    if (result.endsWith(",")) {
      retVal = result.substring(0, result.length() - 1);
    } else {
      retVal = result;
    }

    return retVal;
  }

  /**
   * Trims queue names and rejoins them with commas, dropping blank entries: "q1 , ,q2" gives
   * "q1,q2". Null or empty input returns an empty string.
   */
  private String convertQueueList(String list) {
    StringBuffer sb = new StringBuffer();

    if ((list == null) || (list.length() == 0)) {
      return sb.toString();
    }

    StringTokenizer toke = new StringTokenizer(list, ",");

    while (toke.hasMoreTokens()) {
      String token = toke.nextToken().trim();
      sb.append(token);
      if (!token.equalsIgnoreCase("")) {
        sb.append(",");
      }
    }

    String retVal = sb.toString().endsWith(",") ? sb.toString().substring(0, sb.toString().length() - 1) : sb.toString();

    return retVal;
  }

  /**
   * Pushes the Config's converted exclude and exclude-override lists to every probe config bound
   * to configID; ENABLED and the MQ entries are not touched. The first failed update throws,
   * leaving the configs updated before it as they are.
   */
  public void broadcastConfig(String configID)
      throws EJBException {
    ConfigManager configMgr = null;
    Config config = null;
    String exclude = null;
    String excludeOverride = null;
    ProbeConfigList configList = null;
    try {
      configMgr = getConfigManagerEJB();
      config = configMgr.getConfig(Integer.parseInt(configID));

      exclude = convertClassList(config.getExclude());
      excludeOverride = convertClassList(config.getExcludeOverride());
    } catch (Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }

    try {
      configList = this.probeConfigAgent.getProbeConfigByConfigID(configID);
    } catch (Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }

    while (configList.hasNext()) {
      ProbeConfig probeConfig = configList.next();
      Properties prop = probeConfig.getDetail();

      prop.setProperty("EXCLUDED_LIST", exclude);
      prop.setProperty("INCLUDED_LIST", excludeOverride);

      try {
        this.probeConfigAgent.updateProbeConfig(probeConfig);
      } catch (KernelException ke) {
        log.error("ERROR", ke);
        throw new EJBException(ke.toString());
      }
    }
  }

  /**
   * Null arguments make this a silent no-op; a controller with no config is logged and thrown as
   * EJBException.
   */
  public void setProbeSchedule(String controllerID, String scheduleID)
      throws EJBException {
    if (controllerID == null) {
      return;
    }

    if (scheduleID == null) {
      return;
    }

    ProbeConfig current = null;
    try {
      current = this.probeConfigAgent.getProbeConfigByControllerID(controllerID);
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }
    if (current == null) {
      log.error("ERROR", "Cannot get ProbeConfig from Kernel.");
      throw new EJBException("Cannot get ProbeConfig from Kernel.");
    }
    current.setScheduleID(scheduleID);

    try {
      this.probeConfigAgent.updateProbeConfig(current);
    } catch (KernelException ke) {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString());
    }
  }

  /**
   * Each of these three helpers finds its home through EJBFinder by name and class, caches the
   * class in a static field, and creates a new bean on every call; any failure comes back as
   * RemoteException with the cause's text.
   */
  private ScheduleConfigManager getScheduleConfigManagerEJB()
      throws RemoteException {
    try {
      ScheduleConfigManagerHome home = (ScheduleConfigManagerHome) EJBFinder.getInstance().findEJBHome("ScheduleConfigManagerHome", scheduleConfigManagerHomeClass == null ? (scheduleConfigManagerHomeClass = loadClass("com.welnomex.octigate.config.ScheduleConfigManagerHome")) : scheduleConfigManagerHomeClass);

      return home.create();
    }
    catch (Exception e)
    {
      throw new RemoteException(e.toString());
    }
  }

  private ConfigManager getConfigManagerEJB()
      throws RemoteException {
    try {
      ConfigManagerHome home = (ConfigManagerHome) EJBFinder.getInstance().findEJBHome("ConfigManagerHome", configManagerHomeClass == null ? (configManagerHomeClass = loadClass("com.welnomex.octigate.config.ConfigManagerHome")) : configManagerHomeClass);

      return home.create();
    }
    catch (Exception e)
    {
      throw new RemoteException(e.toString());
    }
  }

  private ServerManager getServerManagerEJB()
      throws RemoteException {
    try {
      ServerManagerHome home = (ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", serverManagerHomeClass == null ? (serverManagerHomeClass = loadClass("com.welnomex.octigate.server.ServerManagerHome")) : serverManagerHomeClass);

      return home.create();
    }
    catch (Exception e) {
      throw new RemoteException(e.toString());
    }
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so this can be called from
   * the static Log initializer and from inline field assignments.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
