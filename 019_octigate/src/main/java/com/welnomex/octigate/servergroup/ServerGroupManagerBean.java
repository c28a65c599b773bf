/*
 * Stores and loads server groups in the GROUPS table, with user membership in MAP_US_GR and server
 * membership in MAP_GR_SE, over one JDBC connection cached on the bean instance. Read methods
 * first map GROUPS rows to ServerGroup objects. When "deep" they then attach authorized accounts,
 * linked servers and server clones taken from the account and server manager beans. When
 * "supplemental" they also attach lists of all accounts and servers. A pseudo group with ID 0
 * gathers configured servers that are in no group. Write methods check that the name is unique,
 * write the GROUPS row and then rebuild both mapping tables through updateServerGroupMappings;
 * errors are passed to the inherited throwException.
 */
package com.welnomex.octigate.servergroup;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.account.SystemProperties;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.server.ServerManagerHome;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.ejb.EJBException;

/**
 * Session bean for server groups; every query runs on the connection held in _conn, which is
 * shared by all calls made on one instance.
 */
public class ServerGroupManagerBean extends StatelessSessionBean
{
  /**
   * Public switch that enables the System.out tracing in the group lookups and in the localization
   * of the unassigned group name.
   */
  public boolean debug = false;
  
  /**
   * Opened lazily by getConnection and kept for later calls, so it is not closed by the methods
   * that use it.
   */
  private Connection _conn = null;

  /**
   * Get the database connection object.
   *
   * @return  the database connection object.
   */
  private Connection getConnection() throws EJBException
  {
    try
    {
      // A connection that has been closed elsewhere is replaced rather than reused, so each call
      // gets an open connection.
      if (_conn == null || _conn.isClosed())
      {
        _conn = getDbAccess().getDbConn();
      }
    }
    catch (SQLException e)
    {
      // An SQLException from isClosed or getDbConn goes to throwException; if that returns, the
      // current _conn value is returned unchanged.
      throwException(e);
    }
    return _conn;
  }

  /**
   * Find the list of all server groups.
   *
   * @return  an array list of server groups.
   */
  public ServerGroupList findServerGroupList() throws EJBException
  {
    // Rows are added in GROUPNAME order, and an empty table yields an empty list. Only GROUPS
    // columns are read, so no accounts or servers are attached.
    ServerGroupList result = new ServerGroupList();

    PreparedStatement pstmt = null;
    ResultSet rs = null;

    try
    {
      String sql = "SELECT * FROM GROUPS ORDER BY GROUPNAME ASC";
      pstmt = getConnection().prepareStatement(sql);
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        ServerGroup group = new ServerGroup();
        group.setID(rs.getInt("GROUPID"));
        group.setName(rs.getString("GROUPNAME"));
        String description = rs.getString("DESCRIPTION");
        // A null DESCRIPTION becomes an empty string, so callers never get null for it; the same
        // rule is applied in every GROUPS row mapping below.
        group.setDescription(description == null ? "" : description);
        group.setThreshold1(rs.getInt("THRESHOLD1"));
        group.setThreshold2(rs.getInt("THRESHOLD2"));
        group.setBaselineDuration(rs.getInt("BASELINE"));
        group.setBaselineStartDate(rs.getLong("BASELINE_START"));
        group.setBaselineEndDate(rs.getLong("BASELINE_END"));
        group.setBaselineResponseTime(rs.getInt("BASELINE_RT"));
        group.setBaselineType(rs.getInt("BASELINE_TYPE"));
        group.setL1SamplingRate(rs.getInt("L1SAMPLINGRATE"));
        group.setL2SamplingRate(rs.getInt("L2SAMPLINGRATE"));
        group.setL3SamplingRate(rs.getInt("L3SAMPLINGRATE"));
        group.setSchedule(rs.getString("SCHEDULEID"));

        result.add(group);
      }
      // Closing and nulling here leaves nothing for the finally helpers to do on success; after an
      // exception, the finally block closes whatever is still open.
      rs.close();
      rs = null;
      pstmt.close();
      pstmt = null;
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }

    return result;
  }

  /**
   * Finds the list of servers belonging to the groups the user is in. If that list contains a single
   * server belonging to multiple groups, the server appears once in this server list.
   *
   * @param userId the user whose groups are searched
   * @return the distinct servers of those groups
   * @throws EJBException
   */
  public ArrayList findServerListByUserId(int userId) throws EJBException
  {
    ArrayList newServerList = new ArrayList();

    try
    {
      // Uses the default deep load, so every group arrives with its linked servers. For an admin
      // user this also includes the unassigned group of ID 0.
      ServerGroupList groupList = findServerGroupListByUserID(userId);
      // Keyed by the server ID as a string, so a server in two groups, for example ID 7 in groups
      // A and B, is stored once, and the later put replaces the earlier entry.
      Hashtable serverTable = new Hashtable();
      Server server;
      
      while (groupList.hasNext())
      {
        ServerGroup group = groupList.next();
        ArrayList serverList = group.getLinkedServers();
        for (int i = 0; i < serverList.size(); i++)
        {
          server = (Server) serverList.get(i);
          String key = String.valueOf(server.getServerId());
          serverTable.put(key, server);
        }  
      }

      // The result follows the Hashtable's iteration order, not group or server order.
      Iterator iterator = serverTable.values().iterator();
      while (iterator.hasNext())
      {
        server = (Server) iterator.next();
        newServerList.add(server);
      }
    }
    catch (Exception e)
    {
      throwException(e);
    }

    return newServerList;
  }

  /**
   *  Find the server groups associated with the user based on USERID. Administrators also get
   *  the group of unassigned servers.
   *
   * @param userID an integer representing an userID
   * @return      an arraylist of groups.
   * @throws javax.ejb.EJBException
   */
  public ServerGroupList findServerGroupListByUserID(int userID) throws EJBException
  {
    // Defaults to deep loading without supplemental lists.
    return findServerGroupListByUserID(userID, true, false);
  }

  /**
   * Runs in three phases: it maps the user's GROUPS rows, then fills each group when deep is set,
   * and then appends the unassigned group if the user has the admin role.
   */
  public ServerGroupList findServerGroupListByUserID(int userID, boolean deep, boolean supplemental) throws EJBException
  {
    ServerGroupList groupList = new ServerGroupList();

    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      // The join returns only the groups mapped to this user in MAP_US_GR, sorted by name; a user
      // with no mappings gets an empty list at this point.
      String sql = "SELECT * FROM GROUPS g, MAP_US_GR m WHERE g.GROUPID = m.GROUPID AND m.USERID = ? ORDER BY GROUPNAME ASC";
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setInt(1, userID);
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        ServerGroup group = new ServerGroup();
        group.setID(rs.getInt("GROUPID"));
        group.setName(rs.getString("GROUPNAME"));
        String description = rs.getString("DESCRIPTION");
        group.setDescription(description == null ? "" : description);
        group.setThreshold1(rs.getInt("THRESHOLD1"));
        group.setThreshold2(rs.getInt("THRESHOLD2"));
        group.setBaselineDuration(rs.getInt("BASELINE"));
        group.setBaselineStartDate(rs.getLong("BASELINE_START"));
        group.setBaselineEndDate(rs.getLong("BASELINE_END"));
        group.setBaselineResponseTime(rs.getInt("BASELINE_RT"));
        group.setBaselineType(rs.getInt("BASELINE_TYPE"));
        group.setL1SamplingRate(rs.getInt("L1SAMPLINGRATE"));
        group.setL2SamplingRate(rs.getInt("L2SAMPLINGRATE"));
        group.setL3SamplingRate(rs.getInt("L3SAMPLINGRATE"));
        group.setSchedule(rs.getString("SCHEDULEID"));

        groupList.add(group);
      }
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      // Closed here because pstmt and rs are reused for the per-group queries in the deep phase.
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }

    // Deep clone the GroupList
    try
    {
      AccountManager am = getAccountManager();
      ServerManager sm = getServerManager();
      if (deep)
      {
        // Rewinds the list's cursor so that the hasNext/next loop visits every group added above.
        groupList.first();
        String sql = "SELECT USERID FROM MAP_US_GR WHERE GROUPID = ?";
        // One statement is prepared once and reused for each group, with only the GROUPID
        // parameter reset on each pass.
        pstmt = getConnection().prepareStatement(sql);

        while (groupList.hasNext())
        {
          ServerGroup group = groupList.next();

          ArrayList authorizedAccounts = new ArrayList();
          pstmt.setInt(1, group.getID());

          rs = pstmt.executeQuery();
          while (rs.next())
          {
            // Each mapped user ID is turned into an Account through the account manager, one
            // lookup per row.
            Account account = am.findAccountByUserId(rs.getInt("userid"));
            authorizedAccounts.add(account);
          }
          rs.close();
          group.setAuthorizedAccounts(authorizedAccounts);

          // set up linked servers and their clones
          ArrayList linkedServers = new ArrayList();
          // The servers are sorted by the admin_server and app_server columns, and that clause is
          // passed straight into the SQL text.
          linkedServers = findServerListByGroupId(group.getID(), "admin_server, app_server");
          group.setLinkedServers(linkedServers);
          // The home class is loaded on first use and cached in the static field
          // serverManagerHomeClass. A fresh ServerManager is created for each group to look up
          // clones, separate from sm.
          ServerManagerHome ServerManagerHome1 = (ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", serverManagerHomeClass == null ? (serverManagerHomeClass = loadClass("com.welnomex.octigate.server.ServerManagerHome")) : serverManagerHomeClass);
          ServerManager serverManager = ServerManagerHome1.create();
          group.setLinkedServerClones(serverManager.findServerCloneListByServerList(linkedServers));
        }

        rs = null;
        pstmt.close();
        pstmt = null;
        // Rewinds again, so the caller iterates the returned list from its first group.
        groupList.first();
      }

      // The supplemental lists hang on the list rather than on any group, and they are filled even
      // when the user has no groups.
      if (supplemental)
      {
        // Supplemental list of all accounts for the group modification menu
        ArrayList allAccounts = am.findAccountList();
        groupList.getSupplementalInfo().setAllAccounts(allAccounts);

        // Supplemental list of all servers for the group modification menu
        ArrayList allServers = sm.findServerList("admin_server, app_server");
        groupList.getSupplementalInfo().setAllServers(allServers);
      }

      // The unassigned group is appended only when the account exists and has the admin role, so
      // it comes after the name-sorted groups.
      Account account = getAccountManager().findAccountByUserId(userID);
      if (account != null)
      {
        if (getAccountManager().hasAdminRole(account))
        {
          // Because userID is not -1 here, the empty locale is ignored and the name is localized
          // from the user's stored CURRENTLOCALE.
          ServerGroup temp = getUnassignedGroup(userID, "");
          if (temp != null)
          {
            groupList.add(temp);
          }
        }
      }
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      // Closes the statement and result set still open if an exception interrupted the deep loop.
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }
    return groupList;
  }

  /* Builds the pseudo group (ID 0) of configured servers that belong to no group, using the
   * system-wide thresholds and baseline. Returns null when there are no such servers.
   */
  private ServerGroup getUnassignedGroup(int userID, String locale)
  {
    ServerGroup group = new ServerGroup();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      // Selects servers marked ISCONFIGURED = 1 that have no MAP_GR_SE row at all, sorted by the
      // same admin/app server columns used for real groups.
      String sql = "SELECT SERVERID \n" +
                   "FROM SERVERS \n" +
                   "WHERE SERVERID NOT IN (SELECT SERVERID FROM MAP_GR_SE) \n" +
                   "  AND ISCONFIGURED = 1\n" +
                   "ORDER BY ADMIN_SERVER, APP_SERVER";

      pstmt = getConnection().prepareStatement(sql);
      rs = pstmt.executeQuery();
      ServerManager sm = getServerManager();

      // ID 0 is the value that findServerGroupByGroupID and findAuthorizedAccountsByGroupID treat
      // as the unassigned group.
      group.setID(0);
      if (debug)
      {
        System.out.println("locale ==== " + locale + " userid ==== " + userID);
      }
      // With userID -1 the given locale string is used; otherwise the user's stored locale is
      // used.
      group.setName(getLocalizedString("ejb.servergroupmanagerbean.unassignedservers", userID, locale));
      group.setDescription("Servers not assigned to groups");

      // Thresholds and baseline come from the system properties, not from a GROUPS row. Sampling
      // rates and schedule are left unset on this group.
      SystemProperties systemProperties = getAccountManager().getSystemProperties();
      group.setThreshold1(systemProperties.getThreshold1());
      group.setThreshold2(systemProperties.getThreshold2());
      group.setBaselineDuration(systemProperties.getBaselineDuration());
      group.setBaselineStartDate(systemProperties.getBaselineStartDate());
      group.setBaselineEndDate(systemProperties.getBaselineEndDate());
      group.setBaselineResponseTime(systemProperties.getBaselineResponseTime());
      group.setBaselineType(systemProperties.getBaselineType());

      ArrayList linkedServers = new ArrayList();
      // The first row decides the outcome: at least one unassigned server builds the group, and no
      // rows returns null.
      if (rs.next())
      {
        // Each server ID is loaded as a full Server through the server manager, so one lookup is
        // made per unassigned server.
        Server server = sm.findServerByServerId(rs.getInt("serverid"));
        linkedServers.add(server);

        while (rs.next())
        {
          Server server1 = sm.findServerByServerId(rs.getInt("serverid"));
          linkedServers.add(server1);
        }
        group.setLinkedServers(linkedServers);
        ServerManagerHome ServerManagerHome1 = (ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", serverManagerHomeClass == null ? (serverManagerHomeClass = loadClass("com.welnomex.octigate.server.ServerManagerHome")) : serverManagerHomeClass);
        ServerManager serverManager = ServerManagerHome1.create();
        group.setLinkedServerClones(serverManager.findServerCloneListByServerList(linkedServers));
        // Returning from inside try still runs the finally block, which closes the result set and
        // statement.
        return group;
      }
      else
      {
        // Callers check for null and then add nothing, so the pseudo group never appears empty.
        return null;
      }
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }
    // Reached only when throwException returns after an exception.
    return group;
  }

  /**
   * Find the server group by an ID.
   *
   * @param groupID an integer representing a groupID
   * @return        an arraylist of groups.
   */
  public ServerGroupList findServerGroupByGroupID(int groupID, String locale) throws EJBException
  {
    // Deep clone and supplemental info
    return findServerGroupByGroupID(groupID, true, true, locale);
  }

  /**
   * Group ID 0 short-circuits to the unassigned pseudo group and passes userID -1 so the locale
   * argument is used; deep and supplemental are ignored in that case. Other IDs follow the same
   * phases as the by-user lookup, without the admin step.
   */
  public ServerGroupList findServerGroupByGroupID(int groupID, boolean deep, boolean supplemental, String locale) throws EJBException
  {
    if (debug)
    {
      System.out.println("group id ===== " + groupID);
    }

    if (groupID == 0)
    {
      ServerGroupList sgl = new ServerGroupList();
      ServerGroup temp = getUnassignedGroup(-1, locale);
      if (temp != null)
      {
        sgl.add(temp);
      }
      return sgl;
    }

    ServerGroupList groupList = new ServerGroupList();

    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      // Every GROUPS row with this ID is added, and an unknown ID leaves the list empty.
      String sql = "SELECT * FROM GROUPS WHERE GROUPID = ? ORDER BY GROUPNAME ASC";
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setInt(1, groupID);
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        ServerGroup group = new ServerGroup();
        group.setID(rs.getInt("GROUPID"));
        group.setName(rs.getString("GROUPNAME"));
        String description = rs.getString("DESCRIPTION");
        group.setDescription(description == null ? "" : description);
        group.setThreshold1(rs.getInt("THRESHOLD1"));
        group.setThreshold2(rs.getInt("THRESHOLD2"));
        group.setBaselineDuration(rs.getInt("BASELINE"));
        group.setBaselineStartDate(rs.getLong("BASELINE_START"));
        group.setBaselineEndDate(rs.getLong("BASELINE_END"));
        group.setBaselineResponseTime(rs.getInt("BASELINE_RT"));
        group.setBaselineType(rs.getInt("BASELINE_TYPE"));
        group.setL1SamplingRate(rs.getInt("L1SAMPLINGRATE"));
        group.setL2SamplingRate(rs.getInt("L2SAMPLINGRATE"));
        group.setL3SamplingRate(rs.getInt("L3SAMPLINGRATE"));
        group.setSchedule(rs.getString("SCHEDULEID"));

        groupList.add(group);
      }
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }

    // Deep clone the GroupList
    try
    {
      AccountManager am = getAccountManager();

      ServerManager sm = getServerManager();

      if (deep)
      {
        String sql = "SELECT USERID FROM MAP_US_GR WHERE GROUPID = ?";
        pstmt = getConnection().prepareStatement(sql);

        groupList.first();
        while (groupList.hasNext())
        {
          ServerGroup group = groupList.next();

          ArrayList authorizedAccounts = new ArrayList();
          pstmt.setInt(1, group.getID());

          rs = pstmt.executeQuery();
          while (rs.next())
          {
            Account account = am.findAccountByUserId(rs.getInt("userid"));
            authorizedAccounts.add(account);
          }
          rs.close();
          // Nulled after each close so the finally block does not close the same result set again.
          rs = null;
          group.setAuthorizedAccounts(authorizedAccounts);

          // setup linked servers
          ArrayList linkedServers = new ArrayList();
          linkedServers = findServerListByGroupId(group.getID(), "admin_server, app_server");
          group.setLinkedServers(linkedServers);

          ServerManagerHome ServerManagerHome1 = (ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", serverManagerHomeClass == null ? (serverManagerHomeClass = loadClass("com.welnomex.octigate.server.ServerManagerHome")) : serverManagerHomeClass);
          ServerManager serverManager = ServerManagerHome1.create();
          group.setLinkedServerClones(serverManager.findServerCloneListByServerList(linkedServers));
        }

        pstmt.close();
        pstmt = null;
        // Rewinds so that duplicateGroup and other callers get the first group from next().
        groupList.first();
      }

      // The supplemental lists are attached even when no group matched the ID.
      if (supplemental)
      {
        // Supplemental list of all accounts for the group modification menu
        ArrayList allAccounts = am.findAccountList();
        groupList.getSupplementalInfo().setAllAccounts(allAccounts);

        // Supplemental list of all servers for the group modification menu
        ArrayList allServers = sm.findServerList("admin_server, app_server");
        groupList.getSupplementalInfo().setAllServers(allServers);
      }
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }

    return groupList;
  }
  
  /**
   * Shared by all instances; it holds the ServerManagerHome class once one of the lookups above
   * has loaded it.
   */
  private static Class serverManagerHomeClass;

  /**
   * Inserts a server group into the database.
   *
   * @param serverGroup the server group to be inserted.
   * @throws javax.ejb.EJBException
   * @throws com.welnomex.octigate.servergroup.DuplicateNameException
   */
  public void createGroup(ServerGroup serverGroup) throws EJBException, DuplicateNameException
  {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      // The name must match exactly to count as a duplicate; any match throws before a key is
      // allocated or a row is written.
      String sql = "SELECT * FROM GROUPS WHERE GROUPNAME = ?";
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setString(1, serverGroup.getName());
      rs = pstmt.executeQuery();
      if (rs.next())
      {
        throw new DuplicateNameException();
      }

      // The new key is written into the caller's ServerGroup object, so after the call that object
      // carries its database ID.
      serverGroup.setID(getNextKey("GROUPS"));

      rs.close();
      rs = null;
      pstmt.close();
      pstmt = null;

      sql = "INSERT INTO GROUPS " +
            "(GROUPID, GROUPNAME, DESCRIPTION, THRESHOLD1, THRESHOLD2, BASELINE, BASELINE_START, BASELINE_END, BASELINE_RT, BASELINE_TYPE, L1SAMPLINGRATE, L2SAMPLINGRATE, L3SAMPLINGRATE, SCHEDULEID) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setInt(1, serverGroup.getID());
      pstmt.setString(2, serverGroup.getName());
      pstmt.setString(3, serverGroup.getDescription());
      pstmt.setInt(4, serverGroup.getThreshold1());
      pstmt.setInt(5, serverGroup.getThreshold2());
      pstmt.setInt(6, serverGroup.getBaselineDuration());
      pstmt.setLong(7, serverGroup.getBaselineStartDate());
      pstmt.setLong(8, serverGroup.getBaselineEndDate());
      pstmt.setInt(9, serverGroup.getBaselineResponseTime());
      pstmt.setInt(10, serverGroup.getBaselineType());
      pstmt.setInt(11, serverGroup.getL1SamplingRate());
      pstmt.setInt(12, serverGroup.getL2SamplingRate());
      pstmt.setInt(13, serverGroup.getL3SamplingRate());
      pstmt.setString(14, serverGroup.getSchedule());

      pstmt.executeUpdate();

      // delete is false because a newly keyed group has no mapping rows yet. The object's accounts
      // and servers are inserted as they are.
      updateServerGroupMappings(serverGroup, false);
    }
    catch (DuplicateNameException de)
    {
      // A DuplicateNameException is rethrown directly so it is not passed to throwException with
      // the other errors.
      throw new DuplicateNameException();
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }
  }

  /**
   * Deletes a server group from the database.
   *
   * @param groupID an integer representing a groupID
   * @throws javax.ejb.EJBException
   */
  public void deleteGroup(int groupID) throws EJBException
  {
    PreparedStatement pstmt = null;
    try
    {
      // delete these mappings first
      String sql = "DELETE FROM MAP_US_GR WHERE GROUPID = ?";
      // Mapping rows go before the GROUPS row, so no MAP_US_GR or MAP_GR_SE row still names this
      // group when the group itself is removed.
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setInt(1, groupID);
      pstmt.executeUpdate();
      pstmt.close();

      sql = "DELETE FROM MAP_GR_SE WHERE GROUPID = ?";
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setInt(1, groupID);
      pstmt.executeUpdate();
      pstmt.close();

      sql = "DELETE FROM GROUPS WHERE GROUPID = ?";
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setInt(1, groupID);
      pstmt.executeUpdate();
      pstmt.close();
      pstmt = null;
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closePreparedStatement(pstmt);
    }
  }

  /**
   * Modifies a server group.
   *
   * @param serverGroup the server group to be updated
   * @throws javax.ejb.EJBException
   */
  public void modifyGroup(ServerGroup serverGroup) throws EJBException, DuplicateNameException
  {
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    try
    {
      // Excludes the group's own ID, so keeping the current name passes the check and only another
      // group with that name fails it.
      String sql = "SELECT * FROM GROUPS WHERE GROUPNAME = ? AND GROUPID <> ?";
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setString(1, serverGroup.getName());
      pstmt.setInt(2, serverGroup.getID());
      rs = pstmt.executeQuery();
      if (rs.next())
      {
        throw new DuplicateNameException();
      }
    }
    catch (DuplicateNameException de)
    {
      throw de;
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }

    try
    {
      int groupID = serverGroup.getID();

      // Writes the name, description, thresholds and baseline only; the sampling rates and
      // schedule keep their stored values, which modifyGroupMOD writes.
      String sql = "UPDATE GROUPS " +
                   "SET GROUPNAME = ?, DESCRIPTION = ?, THRESHOLD1 = ?, THRESHOLD2 = ?, BASELINE = ?, BASELINE_START = ?, BASELINE_END = ?, BASELINE_RT = ?, BASELINE_TYPE = ? " +
                   "WHERE GROUPID = ?";
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setString(1, serverGroup.getName());
      pstmt.setString(2, serverGroup.getDescription());
      pstmt.setInt(3, serverGroup.getThreshold1());
      pstmt.setInt(4, serverGroup.getThreshold2());
      pstmt.setInt(5, serverGroup.getBaselineDuration());
      pstmt.setLong(6, serverGroup.getBaselineStartDate());
      pstmt.setLong(7, serverGroup.getBaselineEndDate());
      pstmt.setInt(8, serverGroup.getBaselineResponseTime());
      pstmt.setInt(9, serverGroup.getBaselineType());
      pstmt.setInt(10, serverGroup.getID());
      pstmt.executeUpdate();

      // With delete set to true, the existing mappings are removed and replaced by the accounts
      // and servers on the object.
      updateServerGroupMappings(serverGroup, true);
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closePreparedStatement(pstmt);
    }
  }

  /**
   * Modifies the sampling rates and schedule of a server group.
   *
   * @param serverGroup the server group to be updated
   * @throws javax.ejb.EJBException
   */
  public void modifyGroupMOD(ServerGroup serverGroup) throws EJBException, DuplicateNameException
  {
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    try
    {
      // Runs the same name check as modifyGroup, so a name change made through this path is also
      // rejected when another group already uses that name.
      String sql = "SELECT * FROM GROUPS G WHERE G.GROUPNAME = ? AND G.GROUPID <> ?";
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setString(1, serverGroup.getName());
      pstmt.setInt(2, serverGroup.getID());
      rs = pstmt.executeQuery();
      if (rs.next())
      {
        throw new DuplicateNameException();
      }
    }
    catch (DuplicateNameException de)
    {
      throw de;
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }

    try
    {
      int groupID = serverGroup.getID();
      // Writes only the three sampling rates and the schedule ID; the other GROUPS columns are
      // left unchanged.
      String sql = "UPDATE GROUPS G " +
                   "SET G.L1SAMPLINGRATE = ?, G.L2SAMPLINGRATE = ?, G.L3SAMPLINGRATE = ?, G.SCHEDULEID = ? " +
                   "WHERE G.GROUPID = ?";

      pstmt = getConnection().prepareStatement(sql);
      pstmt.setInt(1, serverGroup.getL1SamplingRate());
      pstmt.setInt(2, serverGroup.getL2SamplingRate());
      pstmt.setInt(3, serverGroup.getL3SamplingRate());
      pstmt.setString(4, serverGroup.getSchedule());
      pstmt.setInt(5, serverGroup.getID());
      pstmt.executeUpdate();

      // Also rebuilds the mappings, so the object must carry the group's full account and server
      // lists; empty lists leave the group with no mappings.
      updateServerGroupMappings(serverGroup, true);
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closePreparedStatement(pstmt);
    }
  }

  /**
   * Makes the mapping tables match the object. With delete true, the old rows for the group are
   * removed first, and each account and each linked server then gets one inserted row.
   */
  private void updateServerGroupMappings(ServerGroup serverGroup, boolean delete) throws EJBException
  {
    PreparedStatement pstmt = null;

    try
    {
      int groupID = serverGroup.getID();

      // delete the authorized accounts and linked servers first and then re-add them
      if (delete)
      {
        String sql = "DELETE FROM MAP_US_GR WHERE GROUPID = ?";
        pstmt = getConnection().prepareStatement(sql);
        pstmt.setInt(1, groupID);
        pstmt.executeUpdate();
        pstmt.close();

        sql = "DELETE FROM MAP_GR_SE WHERE GROUPID = ?";
        pstmt = getConnection().prepareStatement(sql);
        pstmt.setInt(1, groupID);
        pstmt.executeUpdate();
        pstmt.close();
      }

      // create entries for the authorized accounts
      ArrayList authorizedAccounts = serverGroup.getAuthorizedAccounts();
      String sql = "INSERT INTO MAP_US_GR (USERID, GROUPID) VALUES (?, ?)";
      pstmt = getConnection().prepareStatement(sql);
      // An empty list inserts nothing, and an account that appears twice in the list is inserted
      // twice.
      for (int i = 0; i < authorizedAccounts.size(); i++)
      {
        pstmt.setInt(1, ((Account) authorizedAccounts.get(i)).getUserId());
        pstmt.setInt(2, groupID);
        pstmt.executeUpdate();
      }
      // Closed before the variable is reused for the server insert; the last statement is closed
      // in finally.
      pstmt.close();

      // create entries for the linked servers
      ArrayList linkedServers = serverGroup.getLinkedServers();
      sql = "INSERT INTO MAP_GR_SE (GROUPID, SERVERID) VALUES (?, ?)";
      pstmt = getConnection().prepareStatement(sql);
      for (int i = 0; i < linkedServers.size(); i++)
      {
        pstmt.setInt(1, groupID);
        pstmt.setInt(2, ((Server) linkedServers.get(i)).getServerId());
        pstmt.executeUpdate();
      }
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closePreparedStatement(pstmt);
    }
  }

  public void duplicateGroup(int groupID, String name, String locale) throws EJBException, DuplicateNameException
  {
    // The two-argument lookup loads the group deep, so the copy carries the source's authorized
    // accounts and linked servers into the mappings that createGroup writes.
    ServerGroupList groupList = findServerGroupByGroupID(groupID, locale);
    // An unknown ID yields an empty list and is reported to throwException as a plain Exception.
    if (groupList.size() == 0)
    {
      throwException(new Exception("group does not exist"));
    }

    // Takes the first group, because the lookup leaves the list's cursor at its start.
    ServerGroup group = groupList.next();
    // Only the name changes. createGroup then assigns a new ID, so the source group is left
    // untouched, and it rejects a name that is already taken.
    group.setName(name);
    createGroup(group);
  }

  /**
   *  Find the authorized accounts associated with the group based on GROUPID
   *
   * @param groupID an integer representing a groupID. There is an odd case where the
   *                groupID will be zero and special processing is required to find
   *                these users.
   * @return      an array list of accounts.
   */
  public ArrayList findAuthorizedAccountsByGroupID(int groupID) throws EJBException
  {
    ArrayList accountList = new ArrayList();
    AccountManager am = getAccountManager();

    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String sql = null;
    try
    {
      // Group 0 has no MAP_US_GR rows, so its accounts are the users whose ROLEID is 1; every
      // other ID reads its mapping rows.
      if (groupID == 0)
      {
        sql = "SELECT USERID FROM USERS WHERE ROLEID=?";
        pstmt = getConnection().prepareStatement(sql);
        pstmt.setInt(1, 1);
      }
      else
      {
        sql = "SELECT USERID FROM MAP_US_GR WHERE GROUPID = ?";
        pstmt = getConnection().prepareStatement(sql);
        pstmt.setInt(1, groupID);
      }
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        int userID = rs.getInt("userid");
        // Each user ID is resolved through the account manager, and the result is added as
        // returned.
        accountList.add(am.findAccountByUserId(userID));
      }
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }

    return accountList;
  }

  private AccountManager getAccountManager() throws EJBException
  {
    AccountManager am = null;
    try
    {
      // The lookup goes through AccountManagerCommand; am stays null only if throwException
      // returns after a failure.
      am = AccountManagerCommand.getAccountManager();
    }
    catch (Exception e)
    {
      throwException(e);
    }
    return am;
  }

  private ServerManager getServerManager() throws EJBException
  {
    ServerManager sm = null;
    try
    {
      // Obtained from ServerManagerCommand in the same way, and sm stays null only if
      // throwException returns.
      sm = ServerManagerCommand.getServerManager();
    }
    catch (Exception e)
    {
      throwException(e);
    }
    return sm;
  }

  // Loads the servers mapped to a group, optionally ordered by the given clause.
  private ArrayList findServerListByGroupId(int groupId, String orderByClause) throws SQLException
  {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    ArrayList list = new ArrayList();
    try
    {
      String sql = "SELECT s.* from SERVERS s, MAP_GR_SE gs WHERE s.SERVERID = gs.SERVERID and gs.GROUPID = ?";
      // An empty clause leaves the query unsorted. A non-empty clause is concatenated into the SQL
      // text rather than bound as a parameter.
      if (!orderByClause.equals(""))
      {
        sql = sql + " ORDER BY " + orderByClause;
      }
      pstmt = getConnection().prepareStatement(sql);
      pstmt.setInt(1, groupId);
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        // Each Server is built from the current row of the s.* columns.
        list.add(new Server(rs));
      }
    }
    catch (Exception e)
    {
      throwException(e);
    }
    finally
    {
      closeResultSet(rs);
      closePreparedStatement(pstmt);
    }

    return list;
  }

  /**
   * Skips null and swallows SQLException, so cleanup in a finally block never replaces an
   * exception already being thrown.
   */
  private void closeResultSet(ResultSet result)
  {
    try
    {
      if (result != null)
      {
        result.close();
      }
    }
    catch (SQLException ignore)
    {
    }
  }

  /**
   * Same null check and SQLException handling as closeResultSet, applied to statements.
   */
  private void closePreparedStatement(PreparedStatement stmt)
  {
    try
    {
      if (stmt != null)
      {
        stmt.close();
      }
    }
    catch (SQLException ignore)
    {
    }
  }

  private String getLocalizedString(String key, int userID, String localeString)
  {
    String localeStr = "";

    // -1 means there is no user, so the caller's locale string is used instead of
    // USERS.CURRENTLOCALE.
    if (userID != -1)
    {
      PreparedStatement pstmt = null;
      ResultSet rs = null;

      try
      {
        String sql = "SELECT CURRENTLOCALE from USERS WHERE USERID = ?";
        pstmt = getConnection().prepareStatement(sql);
        pstmt.setInt(1, userID);
        rs = pstmt.executeQuery();
        if (rs.next())
        {
          localeStr = rs.getString("CURRENTLOCALE");
        }
        else
        {
          // A user with no USERS row gets "en". An SQL error sets the string to empty, and the
          // check below then turns that into "en" as well.
          localeStr = "en";
        }
      }
      catch (SQLException e)
      {
        if (debug)
        {
          e.printStackTrace();
        }
        localeStr = "";
      }
      finally
      {
        closeResultSet(rs);
        closePreparedStatement(pstmt);
      }
    }
    else
    {
      localeStr = localeString;
    }
    // "en_US" is mapped to "en" here. Other language_country strings are split into language and
    // country for Locale below.
    if ((localeStr == null) || localeStr.trim().equals("") || localeStr.trim().equals("en_US"))
    {
      localeStr = "en";
    }

    if (debug)
    {
      System.out.println("locale ========== " + localeStr);
    }
    if (debug)
    {
      System.out.println("key ========== " + key);
    }
    // The string is split at its first underscore. For example, "fr_CA" gives sep 2 and
    // Locale("fr", "CA"), while "de" has no underscore and gives Locale("de", "").
    int sep = localeStr.indexOf('_');
    Locale locale = sep < 0 ? new Locale(localeStr, "") : new Locale(localeStr.substring(0, sep), localeStr.substring(sep + 1));
    // The bundle named "msg" is found by the standard ResourceBundle lookup, which falls back from
    // the country to the language to the base bundle.
    ResourceBundle resourceBundle = ResourceBundle.getBundle("msg", locale);
    String localizedString = "";
    try
    {
      localizedString = resourceBundle.getString(key);

    }
    catch (Exception e)
    {
      // A key missing from the bundle falls back to the fixed English name.
      localizedString = "Unassigned Servers";
    }
    if (debug)
    {
      System.out.println("localizedString ========== " + localizedString);
    }
    return localizedString;
  }
  
  static Class loadClass(String className)
  {
    try {
      // Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the inline
      // ternary lookups above need no try block.
      return Class.forName(className);        
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }  
}
