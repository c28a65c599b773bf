/*
 * Reads and writes one user's configuration rows through DbAccess. Each call opens its own
 * connection and turns every SQLException (in mirror, any exception) into a KernelException that
 * carries only its text. parse and format convert between PROPS text in the <property name value>
 * form and Properties. The probe-configuration writers run their PROBE_CONFIG statement first and
 * then mirror, which updates SERVERS and rewrites the CONFIGURATION document, so an exception from
 * mirror reaches the caller after that change is made. WEBSERVERS is read without regard to the
 * user.
 */
package com.welnomex.kernel.core;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.util.StringUtil;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigList;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.SystemConfig;
import com.welnomex.kernel.common.WebServerInfo;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The configuration tables the kernel answers from: the PROBE_CONFIG and SYSTEM_CONFIG rows of the
 * user config.userid, whose PROPS hold
 * {@code <properties><property name="..." value="..."></property>...</properties>}, and WEBSERVERS.
 * A change of PROBE_CONFIG also reaches SERVERS and the user's CONFIGURATION document (mirror).
 */
public class ConfigTables {

  /**
   * Each method takes a fresh connection from it and closes it with try-with-resources.
   */
  private final DbAccess dba;
  /**
   * Every PROBE_CONFIG, SYSTEM_CONFIG and CONFIGURATION statement is limited to this user ID; when
   * config.userid is unset it is null, and USERID = NULL matches no row in SQL.
   */
  private final String user;

  ConfigTables(Properties settings) {
    // The database user and password default to the empty string when the settings lack them.
    dba = new DbAccess(settings.getProperty("jdbc.driver.name"), settings.getProperty("db.url"),
        settings.getProperty("db.user", ""), settings.getProperty("db.password", ""));
    user = settings.getProperty("config.userid");
  }

  /** The first column of every row of a query with one parameter. */
  private ArrayList column(String sql, String value) throws KernelException {
    // Rows are collected as strings in result order; no rows give an empty list, never null.
    ArrayList result = new ArrayList();
    try (Connection conn = dba.getDbConn(); PreparedStatement stmt = conn.prepareStatement(sql)) {
      stmt.setString(1, value);
      try (ResultSet rs = stmt.executeQuery()) {
        while (rs.next())
          result.add(rs.getString(1));
      }
    } catch (SQLException e) {
      // Only the exception text travels on; the SQLException itself is not attached as a cause.
      throw new KernelException(e.toString());
    }
    return result;
  }

  SystemConfig getSystemConfig() throws KernelException {
    // Only the first row counts when several exist, and the query gives no order, so the database
    // decides which one is first.
    ArrayList props = column("select PROPS from SYSTEM_CONFIG where USERID = ?", user);
    // No row gives null, but a row whose PROPS is null or empty gives a SystemConfig with empty
    // Properties, since parse returns an empty set for those.
    return props.isEmpty() ? null : new SystemConfig(parse((String) props.get(0)));
  }

  ProbeConfigList getAllProbeConfig() throws KernelException {
    ProbeConfigList result = new ProbeConfigList();
    // Sorted by CONTROLLER_ID, so a caller that stops at the first match, such as
    // getMODLevelByGenericID, sees the lowest controller ID.
    String sql = "select CONTROLLER_ID, PROBE_ID, APP_ID, CONFIG_ID, SCHEDULE_ID, PROPS from PROBE_CONFIG"
        + " where USERID = ? order by CONTROLLER_ID";
    try (Connection conn = dba.getDbConn(); PreparedStatement stmt = conn.prepareStatement(sql)) {
      stmt.setString(1, user);
      try (ResultSet rs = stmt.executeQuery()) {
        while (rs.next()) {
          // The constructor takes the controller, probe, config and schedule IDs in that order
          // plus the parsed PROPS; APP_ID, column 3, is set separately.
          ProbeConfig config = new ProbeConfig(rs.getString(1), rs.getString(2), rs.getString(4),
              rs.getString(5), parse(rs.getString(6)));
          config.setAppID(rs.getString(3));
          result.add(config);
        }
      }
    } catch (SQLException e) {
      throw new KernelException(e.toString());
    }
    return result;
  }

  /** Generic probe IDs of the configurations that are disabled. */
  ArrayList getAllDisabledProbeID() throws KernelException {
    ArrayList result = new ArrayList();
    // A null PROBE_ID is skipped, and IDs sharing a generic ID appear once in query order: IDs
    // whose generic IDs are A, A, B give [A, B].
    for (Object id : column("select PROBE_ID from PROBE_CONFIG where USERID = ? and IS_ENABLED = 0", user))
      if (id != null && !result.contains(ServiceAttribute.getGenericID((String) id)))
        result.add(ServiceAttribute.getGenericID((String) id));
    return result;
  }

  /**
   * A configuration without a probe ID takes the one of its controller in SERVERS, one without an
   * application ID its controller ID.
   */
  void newProbeConfig(ProbeConfig config) throws KernelException {
    // Fills the gaps in the caller's own object, so the caller then sees the application and probe
    // IDs that were stored.
    if (config.getAppID() == null || config.getAppID().equals(""))
      config.setAppID(config.getControllerComponentID());
    if (config.getProbeComponentID() == null || config.getProbeComponentID().equals("")) {
      // SERVERS is matched on the generic controller ID and the first PROBEID found is used; with
      // none, the probe ID stays null or empty and is stored that way.
      ArrayList ids = column("select PROBEID from SERVERS where CONTROLLERID = ?",
          ServiceAttribute.getGenericID(config.getControllerComponentID()));
      if (!ids.isEmpty())
        config.setProbeComponentID((String) ids.get(0));
    }
    // The column order must match the parameter order 1 to 8 that update sets.
    update("insert into PROBE_CONFIG (PROBE_ID, APP_ID, CONFIG_ID, SCHEDULE_ID, PROPS, IS_ENABLED, USERID,"
        + " CONTROLLER_ID) values (?, ?, ?, ?, ?, ?, ?, ?)", config);
    mirror(config, false);
  }

  void updateProbeConfig(ProbeConfig config) throws KernelException {
    // Rows are matched by user and controller ID only. A configuration with no stored row updates
    // nothing and raises no error, yet mirror still records it in SERVERS and CONFIGURATION.
    update("update PROBE_CONFIG set PROBE_ID = ?, APP_ID = ?, CONFIG_ID = ?, SCHEDULE_ID = ?, PROPS = ?,"
        + " IS_ENABLED = ? where USERID = ? and CONTROLLER_ID = ?", config);
    mirror(config, false);
  }

  void removeProbeConfig(ProbeConfig config) throws KernelException {
    try (Connection conn = dba.getDbConn();
        PreparedStatement stmt = conn.prepareStatement("delete from PROBE_CONFIG where USERID = ? and CONTROLLER_ID = ?")) {
      stmt.setString(1, user);
      stmt.setString(2, config.getControllerComponentID());
      // Deleting a row that does not exist is not an error; mirror still runs and marks the
      // controller unconfigured.
      stmt.executeUpdate();
    } catch (SQLException e) {
      throw new KernelException(e.toString());
    }
    mirror(config, true);
  }

  /**
   * What the console's data-collector list reads follows a changed configuration: the server of
   * its controller (SERVERS: ISCONFIGURED, CONFIGID, CONFIGUSER) and the user's CONFIGURATION
   * document (in SEQ_NO rows of 3000 characters), whose probeconfig holds a probe element (with
   * componentid, probeid, appid, configid and scheduleid, and a property element for each detail)
   * for each configured controller.
   */
  private void mirror(ProbeConfig config, boolean removed) throws KernelException {
    // The full controller ID is compared with each probe's componentid, while SERVERS is matched
    // on its generic ID.
    String controller = config.getControllerComponentID();
    try (Connection conn = dba.getDbConn()) {
      try (PreparedStatement stmt = conn.prepareStatement(
          "update SERVERS set ISCONFIGURED = ?, CONFIGID = coalesce(?, CONFIGID), CONFIGUSER = ? where CONTROLLERID = ?")) {
        stmt.setInt(1, removed ? 0 : 1);
        stmt.setString(2, removed ? null : config.getConfigID());
        stmt.setString(3, user);
        stmt.setString(4, ServiceAttribute.getGenericID(controller));
        stmt.executeUpdate();
      }
      StringBuffer xml = new StringBuffer();
      // The document is stored split across rows, so the rows are joined back in SEQ_NO order
      // before parsing.
      for (Object row : column("select OCTIGATE_CONFIG from CONFIGURATION where USERID = ? order by SEQ_NO", user))
        xml.append(row);
      // A user without rows starts from a skeleton document with an empty probeconfig section.
      if (xml.length() == 0)
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE octigate-config SYSTEM \"octigate-config.dtd\">"
            + "<octigate-config octigateid=\"\"><probeconfig></probeconfig></octigate-config>");
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Keeps the parser from loading the DTD named in the DOCTYPE. A parser without this feature
      // throws, and the catch below turns that into a KernelException.
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml.toString())));
      NodeList sections = doc.getElementsByTagName("probeconfig");
      // The first probeconfig element anywhere in the document is used; a new one is appended to
      // the root only if none exists.
      Element section = sections.getLength() > 0 ? (Element) sections.item(0)
          : (Element) doc.getDocumentElement().appendChild(doc.createElement("probeconfig"));
      NodeList probes = section.getElementsByTagName("probe");
      // getElementsByTagName returns a live list that shrinks as probes are removed, so it is
      // walked from the end to keep the remaining indexes valid. Every probe for this controller
      // is dropped, so an add or update replaces the entry rather than duplicating it.
      for (int i = probes.getLength() - 1; i >= 0; i--)
        if (controller.equals(((Element) probes.item(i)).getAttribute("componentid")))
          section.removeChild(probes.item(i));
      if (!removed) {
        Element probe = (Element) section.appendChild(doc.createElement("probe"));
        // Attribute name and value pairs; a null value is written as an empty attribute.
        String[] attributes = {"componentid", controller, "probeid", config.getProbeComponentID(), "appid",
            config.getAppID(), "configid", config.getConfigID(), "scheduleid", config.getScheduleID()};
        for (int i = 0; i < attributes.length; i += 2)
          probe.setAttribute(attributes[i], attributes[i + 1] == null ? "" : attributes[i + 1]);
        // Each detail entry becomes one property element, including any defaults of the
        // Properties.
        for (String name : config.getDetail().stringPropertyNames()) {
          Element property = (Element) probe.appendChild(doc.createElement("property"));
          property.setAttribute("name", name);
          property.setAttribute("value", config.getDetail().getProperty(name));
        }
      }
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      // The identity transform writes a DOCTYPE only when told to. This keeps the document's own
      // system ID, or uses octigate-config.dtd when the document has none.
      transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
          doc.getDoctype() == null ? "octigate-config.dtd" : doc.getDoctype().getSystemId());
      StringWriter out = new StringWriter();
      transformer.transform(new DOMSource(doc), new StreamResult(out));
      // All of the user's rows are deleted before the new ones go in, so a document that got
      // shorter leaves no stale trailing rows.
      try (PreparedStatement delete = conn.prepareStatement("delete from CONFIGURATION where USERID = ?");
          PreparedStatement insert = conn.prepareStatement(
              "insert into CONFIGURATION (USERID, OCTIGATE_CONFIG, SEQ_NO, VERSION) values (?, ?, ?, 1)")) {
        delete.setString(1, user);
        delete.executeUpdate();
        // Fragments are numbered from 0 in list order, which is the SEQ_NO order the read above
        // joins them in.
        ArrayList fragments = StringUtil.createFragments(out.toString(), 3000);
        for (int i = 0; i < fragments.size(); i++) {
          insert.setString(1, user);
          insert.setString(2, (String) fragments.get(i));
          insert.setInt(3, i);
          insert.executeUpdate();
        }
      }
    } catch (Exception e) {
      // Any failure here, whether from the database, the XML parser or the transform, arrives as
      // one KernelException carrying the exception's text.
      throw new KernelException(e.toString());
    }
  }

  private void update(String sql, ProbeConfig config) throws KernelException {
    // Parameters 1 to 6 are the values and 7 and 8 the user and controller ID, which fits both the
    // insert column list and the update's SET-then-WHERE order.
    try (Connection conn = dba.getDbConn(); PreparedStatement stmt = conn.prepareStatement(sql)) {
      stmt.setString(1, config.getProbeComponentID());
      stmt.setString(2, config.getAppID());
      stmt.setString(3, config.getConfigID());
      stmt.setString(4, config.getScheduleID());
      stmt.setString(5, format(config.getDetail()));
      // IS_ENABLED is 1 only when the ENABLED detail is exactly "1"; a missing value, "true" or "
      // 1" all store 0.
      stmt.setInt(6, "1".equals(config.getDetail().getProperty("ENABLED")) ? 1 : 0);
      stmt.setString(7, user);
      stmt.setString(8, config.getControllerComponentID());
      stmt.executeUpdate();
    } catch (SQLException e) {
      throw new KernelException(e.toString());
    }
  }

  ArrayList getWebServersList() throws KernelException {
    ArrayList result = new ArrayList();
    // Rows come for all users in SERVERID order; the stats of each WebServerInfo stay 0.0 until
    // setStats is called.
    try (Connection conn = dba.getDbConn();
        PreparedStatement stmt = conn.prepareStatement("select SERVERID, IP_HOST, PORT from WEBSERVERS order by SERVERID");
        ResultSet rs = stmt.executeQuery()) {
      while (rs.next())
        result.add(new WebServerInfo(rs.getInt(1), rs.getString(2), rs.getInt(3)));
    } catch (SQLException e) {
      throw new KernelException(e.toString());
    }
    return result;
  }

  /** PROPS text (<properties><property name= value=>...) as Properties. */
  public static Properties parse(String props) throws KernelException {
    Properties result = new Properties();
    // Null or empty PROPS gives empty Properties rather than a parse error.
    if (props == null || props.equals(""))
      return result;
    try {
      NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new InputSource(new StringReader(props))).getElementsByTagName("property");
      for (int i = 0; i < list.getLength(); i++) {
        Element property = (Element) list.item(i);
        result.setProperty(property.getAttribute("name"), property.getAttribute("value"));
      }
    } catch (Exception e) {
      // The message carries the whole PROPS text, so the bad input shows in the log.
      throw new KernelException("PROPS " + props + ": " + e);
    }
    return result;
  }

  /** Properties as PROPS text. */
  public static String format(Properties props) {
    StringBuffer result = new StringBuffer("<properties>");
    // propertyNames includes defaults, and the entries come out in Hashtable order, which is
    // unspecified.
    for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      result.append("<property name=\"").append(escape(name)).append("\" value=\"")
          .append(escape(props.getProperty(name))).append("\"></property>");
    }
    return result.append("</properties>").toString();
  }

  private static String escape(String s) {
    // & is replaced first so the & of the entities added next is not escaped again: a<"b becomes
    // a&lt;&quot;b. A > needs no escape inside an attribute value.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
