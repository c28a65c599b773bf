/*
 * Provides the database work behind user accounts, roles, role-to-function mappings, group
 * assignments, login checks and key-based property storage, all run through the single DbAccess
 * that ejbCreate creates. Each public method builds SQL, binds values on a DbPreparedStatement
 * taken from that DbAccess, and turns result rows into Account, Role, Function or FGroup objects.
 * Account inserts, updates, deletes, group changes and logins also record Audit events.
 * authenticateUser chains an account lookup, a status check, and a Unix password check with an
 * LDAP fallback. It then seeds per-user and GLOBAL properties and stores the locale. Properties
 * are serialized to text and stored as ordered fragments in PROPERTIES rows under a key such as
 * USER17 or GLOBAL.
 */
package com.welnomex.octigate.account;

import com.welnomex.common.audit.Audit;
import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.log.Log;
import com.welnomex.common.security.UnixLogin;
import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.common.DbAccessContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Session bean whose per-instance state is the container context and the DbAccess handle; every
 * query and update below goes through _dba.
 */
public class AccountManagerBean implements SessionBean {

  private final static String copyright = "(c) 2002 Placeholder Works Inc.\n"
                                        + "All Rights Reserved\n";

  /**
   * Largest fragment length passed to StringUtil.createFragments when savePropertiesByKey splits
   * serialized properties across PROPERTIES rows; getPropertiesByKey joins the rows back in SEQ
   * order.
   */
  private static final int FRAGMENT_SIZE = 3000;

  /**
   * Container-supplied context, assigned in setSessionContext.
   */
  private SessionContext _context;
  /**
   * Shared database handle; it is null until ejbCreate assigns it, so every data method requires
   * ejbCreate to have run first.
   */
  private DbAccess _dba;
  
  /**
   * Logger that the access checks use to report SQL errors they catch instead of throwing.
   */
  private static Log _log = new Log(AccountManagerBean.class);

  /**
   * When true, authenticateUser prints the external user name and the check result to standard
   * output after a failed password check.
   */
  public static boolean debug = false;

  public AccountManagerBean() {
  }

  public void ejbCreate() throws NamingException, EJBException {
    // Creates the DbAccess that every account, role, function and property method relies on.
    _dba = new DbAccessContainer();
  }

  public void ejbActivate() throws EJBException {
  }

  public void ejbPassivate() throws EJBException {
  }

  public void ejbRemove() throws EJBException {
  }

  public void setSessionContext(SessionContext ctx) throws EJBException {
    // Keeps the context handed in by the container for this bean instance.
    this._context = ctx;
  }

  //-------------------------------------------------------------------- account

  public Account findAccountByUsername(String username) throws SQLException {
    // The username is bound as a parameter; only the first matching row becomes an Account.
    String sql = "select * from USERS where USERNAME = ?";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setString(1, username);
    ResultSet rs = pstmt.executeQuery();
    Account account;
    // No matching row yields null, so callers such as authenticateUser must test the result before
    // using it.
    if (rs.next()) {
      account = new Account(rs);
    } else {
      account = null;
    }
    rs.close();
    pstmt.close();
    return account;
  }

  public Account findAccountByUserId(int userId) throws SQLException {
    // Lookup by primary key; saveAccount calls this to load the stored row before an update so it
    // can describe what changed.
    String sql = "select * from USERS where USERID = ?";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setInt(1, userId);
    ResultSet rs = pstmt.executeQuery();
    Account account;
    if (rs.next()) {
      account = new Account(rs);
    } else {
      account = null;
    }
    rs.close();
    pstmt.close();
    return account;
  }

  /**
   * <p>Return true if any reports exist that are owned by the given account.</p>
   */
  public boolean reportsExistForAccount(Account account) throws SQLException {
    boolean val = false;
    //-- check the db for reportDefs that are assigned to this account.
    String sql = "select count(*) from REPORTDEF where OWNERID = ?";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setInt(1, account.getUserId());
    ResultSet rs = pstmt.executeQuery();
    // count(*) always returns exactly one row, so the result of next() is not checked before
    // reading column 1.
    rs.next();
    if (rs.getInt(1) > 0) {
      val = true;
    }
    rs.close();
    pstmt.close();
    return val;
  }

  /**
   * <p>Insert a new account (userId 0) or update an existing one; returns the userId.</p>
   */
  public int saveAccount(Account loggedInUser, Account account) throws SQLException {
    // A single Date is used so that a new account gets identical created and updated times.
    Date currentDate = new Date();
    String sql;

    boolean isInsert = false;

    // A userId of 0 marks a new account; the key drawn from SequenceGen for USERS is written back
    // into the passed Account, so the caller and the later property seeding both see the new id.
    if (account.getUserId() == 0) {
      isInsert = true;
      SequenceGen gen = new SequenceGen(_dba, "USERS");
      account.setUserId(gen.getNextKey());
      account.setDateCreated(currentDate);
      account.setDateUpdated(currentDate);
      // The column order here must match the bind sequence further down; USERID is last in both
      // the insert and the update, so the same fifteen setters serve both statements.
      sql = "insert into USERS (";
      sql += "USERNAME,";
      sql += "FIRSTNAME,";
      sql += "LASTNAME,";
      sql += "STATUS,";
      sql += "EXT_USER,";
      sql += "DATE_CREATED,";
      sql += "DATE_UPDATED,";
      sql += "EMAIL,";
      sql += "CUSTOM1,";
      sql += "CUSTOM2,";
      sql += "CUSTOM3,";
      sql += "ROLEID,";
      sql += "DEFAULTPAGE,";
      sql += "CURRENTLOCALE, ";
      sql += "USERID";
      sql += ") values (";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?,";
      sql += "?";
      sql += ")";
      // audit
      Object[] addAccountArg = {loggedInUser.getUsername(), account.getUsername()};
      // The ADD_ACCOUNT event takes the acting username and the new username, and it is recorded
      // before the insert executes.
      Audit.add("ADD_ACCOUNT", addAccountArg);
    } else {
      // Only the updated date is refreshed here; DATE_CREATED is rewritten with whatever value the
      // passed Account holds.
      account.setDateUpdated(currentDate);
      sql = "update USERS set ";
      sql += "USERNAME = ?,";
      sql += "FIRSTNAME = ?,";
      sql += "LASTNAME = ?,";
      sql += "STATUS = ?,";
      sql += "EXT_USER = ?,";
      sql += "DATE_CREATED = ?,";
      sql += "DATE_UPDATED = ?,";
      sql += "EMAIL = ?,";
      sql += "CUSTOM1 = ?,";
      sql += "CUSTOM2 = ?,";
      sql += "CUSTOM3 = ?, ";
      sql += "ROLEID = ?, ";
      sql += "DEFAULTPAGE = ?, ";
      sql += "CURRENTLOCALE = ? ";
      sql += "where USERID = ?";
      //audit
      Account origAccount = findAccountByUserId(account.getUserId());
      // Each differing field appends ", FIELD: old -> new". For example, a first name changed from
      // Ann to Anna with nothing else changed gives ", FIRSTNAME: Ann -> Anna". ROLEID,
      // DEFAULTPAGE and CURRENTLOCALE are not compared, and MODIFY_ACCOUNT is recorded even when
      // the text stays empty.
      String updateResult = "";
      if (! account.getUsername().equals(origAccount.getUsername())) {
        updateResult += ", USERNAME: " + origAccount.getUsername() + " -> " + account.getUsername();
      }
      if (! account.getFirstname().equals(origAccount.getFirstname())) {
        updateResult += ", FIRSTNAME: " + origAccount.getFirstname() + " -> " + account.getFirstname();
      }
      if (! account.getLastname().equals(origAccount.getLastname())) {
        updateResult += ", LASTNAME: " + origAccount.getLastname() + " -> " + account.getLastname();
      }
      if (! account.getStatus().equals(origAccount.getStatus())) {
        updateResult += ", STATUS: " + origAccount.getStatus() + " -> " + account.getStatus();
        // A status change is recorded twice: once inside the MODIFY_ACCOUNT text and once as its
        // own ACCOUNT_STATUS_CHANGE event carrying "old -> new".
        String statusChange = origAccount.getStatus() + " -> " + account.getStatus();
        Object[] statusChangeArg = {loggedInUser.getUsername(), account.getUsername(), statusChange};
        Audit.add("ACCOUNT_STATUS_CHANGE", statusChangeArg);
      }
      if (! account.getExtUser().equals(origAccount.getExtUser())) {
        // The EXT_USER column is labelled UNIX_USER in the audit text, and CUSTOM1 to CUSTOM3
        // appear as REMARK1 to REMARK3.
        updateResult += ", UNIX_USER: " + origAccount.getExtUser() + " -> " + account.getExtUser();
      }
      if (! account.getEmail().equals(origAccount.getEmail())) {
        updateResult += ", EMAIL: " + origAccount.getEmail() + " -> " + account.getEmail();
      }
      if (! account.getCustom1().equals(origAccount.getCustom1())) {
        updateResult += ", REMARK1: " + origAccount.getCustom1() + " -> " + account.getCustom1();
      }
      if (! account.getCustom2().equals(origAccount.getCustom2())) {
        updateResult += ", REMARK2: " + origAccount.getCustom2() + " -> " + account.getCustom2();
      }
      if (! account.getCustom3().equals(origAccount.getCustom3())) {
        updateResult += ", REMARK3: " + origAccount.getCustom3() + " -> " + account.getCustom3();
      }
      // The argument order is the acting user, the target account, and then the accumulated change
      // text.
      Object[] modifyAccountArg = {loggedInUser.getUsername(), account.getUsername(), updateResult};
      Audit.add("MODIFY_ACCOUNT", modifyAccountArg);
    }
    // The counter i walks bind positions 1 to 15 in the column order both SQL texts share. Adding
    // or moving a column means changing the insert text, the update text and this sequence
    // together.
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    int i = 1;
    pstmt.setString(i++, account.getUsername());
    pstmt.setString(i++, account.getFirstname());
    pstmt.setString(i++, account.getLastname());
    pstmt.setString(i++, account.getStatus());
    pstmt.setString(i++, account.getExtUser());
    // DATE_CREATED may be null on an update and is then bound as SQL null; DATE_UPDATED was set
    // above on both paths, so it is never null here.
    pstmt.setTimestamp(i++, account.getDateCreated() == null ? null : new Timestamp(account.getDateCreated().getTime()));
    pstmt.setTimestamp(i++, new Timestamp(account.getDateUpdated().getTime()));
    pstmt.setString(i++, account.getEmail());
    pstmt.setString(i++, account.getCustom1());
    pstmt.setString(i++, account.getCustom2());
    pstmt.setString(i++, account.getCustom3());
    pstmt.setInt(i++, account.getRoleId());
    pstmt.setString(i++, account.getDefaultPage());
    pstmt.setString(i++, account.getCurrentLocale());
    pstmt.setInt(i++, account.getUserId());
    pstmt.executeUpdate();
    pstmt.close(); 
    // A new account gets the default user properties stored under USER<id> only after its USERS
    // row has been written.
    if (isInsert) {
      // properties
      saveAccountProperties(account, AccountProperties.getDefaultProperties());
    }
    // return
    return account.getUserId();
  }

  /**
   * <p>Delete an account.</p>
   */
  public void deleteAccount(Account loggedInUser, Account account) throws SQLException {
    // audit
    Object[] objs = {loggedInUser.getUsername(), account.getUsername()};
    // The audit event is recorded before any rows are deleted.
    Audit.add("DELETE_ACCOUNT", objs);
    // delete properties
    deletePropertiesByKey(new StringBuffer().append("USER").append(account.getUserId()).toString());
    // delete group assignments
    String sql = new StringBuffer().append("delete from MAP_US_GR where USERID = ").append(account.getUserId()).toString();
    // Group mappings and properties are removed before the USERS row, so no MAP_US_GR or USER<id>
    // property rows remain for the deleted id.
    _dba.executeUpdate(sql);
    // delete account
    sql = new StringBuffer().append("delete from USERS where USERID = ").append(account.getUserId()).toString();
    _dba.executeUpdate(sql);
  }

  public ArrayList findAccountList() throws SQLException {
    // The default listing is sorted by username in ascending order.
    return findAccountList("username asc");
  }

  /**
   * orderByClause is appended verbatim after ORDER BY. An empty string skips the clause and leaves
   * row order to the database, while null throws NullPointerException at equals.
   */
  public ArrayList findAccountList(String orderByClause) throws SQLException {
    String sql = "select * from USERS";
    if (! orderByClause.equals("")) {
      sql = new StringBuffer().append(sql).append(" ORDER BY ").append(orderByClause).toString();
    }
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    ResultSet rs = pstmt.executeQuery();
    ArrayList list = new ArrayList();
    while (rs.next()) {
      list.add(new Account(rs));
    }
    rs.close();
    pstmt.close();
    return list;
  }

  public ArrayList findAccountListByGroupId(int groupId) throws SQLException {
    return findAccountListByGroupId(groupId, "username asc");
  }

  public ArrayList findAccountListByGroupId(int groupId, String orderByClause) throws SQLException {
    // Joins USERS to MAP_US_GR so that only accounts mapped to the given group are returned;
    // groupId is concatenated into the text as an int.
    String sql = "select u.* from USERS u, MAP_US_GR ug where ";
    sql = new StringBuffer().append(sql).append("u.USERID = ug.USERID and ").toString();
    sql = new StringBuffer().append(sql).append("ug.GROUPID = ").append(groupId).toString();
    // The same empty-string rule as findAccountList applies: an empty clause means no ORDER BY.
    if (! orderByClause.equals("")) {
      sql = new StringBuffer().append(sql).append(" ORDER BY ").append(orderByClause).toString();
    }
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    ResultSet rs = pstmt.executeQuery();
    ArrayList list = new ArrayList();
    while (rs.next()) {
      list.add(new Account(rs));
    }
    rs.close();
    pstmt.close();
    return list;
  }

  public ArrayList findAccountListByRoleId(int roleId) throws SQLException {
    // Returns every account with the given ROLEID, always ordered by username.
    String sql = "select * from USERS where ";
    sql = new StringBuffer().append(sql).append("ROLEID = ").append(roleId).toString();
    sql = new StringBuffer().append(sql).append(" ORDER BY username asc").toString();
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    ResultSet rs = pstmt.executeQuery();
    ArrayList list = new ArrayList();
    while (rs.next()) {
      list.add(new Account(rs));
    }
    rs.close();
    pstmt.close();
    return list;
  }

  //-------------------------------------------------------------------- account

  //-------------------------------------------------------------------- role

  /**
   * <p>Insert a new role (roleId 0) or update an existing one; returns the roleId.</p>
   */
  public int saveRole(Account loggedInUser, Role role) throws SQLException {
    String sql;

    // A roleId of 0 means a new role; the key drawn from SequenceGen for ROLES is stored on the
    // passed Role and returned.
    if (role.getRoleId() == 0) {
      SequenceGen gen = new SequenceGen(_dba, "ROLES");

      role.setRoleId(gen.getNextKey());
      sql = "insert into ROLES (";
      sql += "ROLE,";
      sql += "ROLEID";
      sql += ") values (";
      sql += "?,";
      sql += "?";
      sql += ")";
    } else {
      sql = "update ROLES set ";
      sql += "ROLE = ? ";
      sql += "where ROLEID = ?";
    }
    // Both statements put ROLE first and ROLEID second, so the same two binds work for the insert
    // and the update.
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    int i = 1;
    pstmt.setString(i++, role.getRole());
    pstmt.setInt(i++, role.getRoleId());
    pstmt.executeUpdate();
    pstmt.close();
    return role.getRoleId();
  }

  public int saveDefaultPage(Account loggedInUser, String defaultPage, String groupId, String serverId, String portalId) throws SQLException {
    String sql;

    // Updates the row of the logged-in user rather than a chosen account; the group, server and
    // portal ids are stored as strings. The method always returns 0.
    sql = "update USERS set ";
    sql = new StringBuffer().append(sql).append("DEFAULTPAGE = ? ").toString();
    sql = new StringBuffer().append(sql).append(", GROUPID = ? ").toString();
    sql = new StringBuffer().append(sql).append(", SERVERID = ? ").toString();
    sql = new StringBuffer().append(sql).append(", PORTALID = ? ").toString();
    sql = new StringBuffer().append(sql).append("where USERID = ?").toString();
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setString(1, defaultPage);
    pstmt.setString(2, groupId);
    pstmt.setString(3, serverId);
    pstmt.setString(4, portalId);
    pstmt.setInt(5, loggedInUser.getUserId());
    pstmt.executeUpdate();
    pstmt.close();
    return 0;
  }

  public int saveCurrentLocale(Account loggedInUser, String currentLocale) throws SQLException {
    // Rewrites only the CURRENTLOCALE column for the given account's row and always returns 0;
    // authenticateUser calls it after a successful login.
    String sql = "update USERS set ";
    sql += "CURRENTLOCALE = ? ";
    sql += "where USERID = ?";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setString(1, currentLocale);
    pstmt.setInt(2, loggedInUser.getUserId());
    pstmt.executeUpdate();
    pstmt.close();
    return 0;
  }

  /**
   * <p>Delete a role.</p>
   */
  public void deleteRole(Account loggedInUser, Role role) throws SQLException {
    // delete map roles to functions
    String sql = new StringBuffer().append("delete from MAP_RO_FU where ROLEID = ").append(role.getRoleId()).toString();
    _dba.executeUpdate(sql);
    // delete role
    sql = new StringBuffer().append("delete from ROLES where ROLEID = ").append(role.getRoleId()).toString();
    _dba.executeUpdate(sql);
  }
  
  /**
   * <p>Duplicates an existing role</p>
   */
  public void duplicateRole(Account loggedInUser, int origRoleId, String newRoleName) throws SQLException {
    // get original role
    Role role = findRoleByRoleId(origRoleId);
    // An unknown origRoleId makes the call do nothing at all, so no new role is created.
    if (role != null) {
      // create new role
      Role newRole = new Role();
      newRole.setRole(newRoleName);
      // The new Role goes through saveRole, which takes the insert path only when the role's id is
      // 0, and the id saveRole returns keys the copied mappings.
      int newRoleId = saveRole(loggedInUser, newRole);
      // duplicate role mapping
      String sql = new StringBuffer().append("insert into MAP_RO_FU (ROLEID, FUNCTIONID) ").append("(select ").append(newRoleId).append(", FUNCTIONID from MAP_RO_FU where ROLEID = ").append(origRoleId).append(")").toString();    
      _dba.executeUpdate(sql);
    }
  } 

  public Role findRoleByRoleId(int roleId) throws SQLException {
    String sql = "select * from ROLES where ROLEID = ?";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setInt(1, roleId);
    ResultSet rs = pstmt.executeQuery();
    Role role;
    // Only the first matching row is used, and a missing id yields null.
    if (rs.next()) {
      role = new Role(rs);
    } else {
      role = null;
    }
    rs.close();
    pstmt.close();
    return role;
  }

  public Role findRoleByRoleName(String roleName) throws SQLException {
    // Matches on the exact ROLE name; duplicate names resolve to whichever row the database
    // returns first.
    String sql = "select * from ROLES where ROLE = ?";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setString(1, roleName);
    ResultSet rs = pstmt.executeQuery();
    Role role;
    if (rs.next()) {
      role = new Role(rs);
    } else {
      role = null;
    }
    rs.close();
    pstmt.close();
    return role;
  }

  public ArrayList findRoleList() throws SQLException {
    // Returns all roles ordered by ROLEID.
    String sql = "select * from ROLES order by ROLEID";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    ResultSet rs = pstmt.executeQuery();
    ArrayList list = new ArrayList();
    while (rs.next()) {
      list.add(new Role(rs));
    }
    rs.close();
    pstmt.close();
    return list;
  }

  //-------------------------------------------------------------------- role

  //-------------------------------------------------------------------- function

  public ArrayList findFunctionListByAccount(Account account) throws SQLException {
    // Follows the account's ROLEID through MAP_RO_FU to FUNCTIONS. An account whose role has no
    // mappings gets an empty list; the user id is concatenated into the text.
    String sql = "select f.* from USERS u, MAP_RO_FU rf, FUNCTIONS f where ";
    sql = new StringBuffer().append(sql).append("u.ROLEID = rf.ROLEID and ").toString();
    sql = new StringBuffer().append(sql).append("rf.FUNCTIONID = f.FUNCTIONID and ").toString();
    sql = new StringBuffer().append(sql).append("u.USERID = ").append(account.getUserId()).toString();
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    ResultSet rs = pstmt.executeQuery();
    ArrayList list = new ArrayList();
    while (rs.next()) {
      list.add(new Function(rs));
    }
    rs.close();
    pstmt.close();
    return list;
  }

  public ArrayList findFunctionListByFGroupId(int fGroupId) throws SQLException {
    // Returns the functions of one function group, ordered by their SEQ column.
    String sql = "select * from FUNCTIONS where FGROUPID = ? order by SEQ";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setInt(1, fGroupId);
    ResultSet rs = pstmt.executeQuery();
    ArrayList list = new ArrayList();
    while (rs.next()) {
      list.add(new Function(rs));
    }
    rs.close();
    pstmt.close();
    return list;
  }

  public ArrayList findFunctionList() throws SQLException {
    // Returns every function with no ORDER BY clause, so the order is left to the database.
    String sql = "select * from FUNCTIONS";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    ResultSet rs = pstmt.executeQuery();
    ArrayList list = new ArrayList();
    while (rs.next()) {
      list.add(new Function(rs));
    }
    rs.close();
    pstmt.close();
    return list;
  }

  /**
   * <p>Return a hashtable, indexed by functionId, of functions that are associated with a given role.</p>
   */
  public Hashtable findFunctionTableByRoleId(int roleId) throws SQLException {
    Hashtable table = new Hashtable();
    String sql = "select f.* from FUNCTIONS f, MAP_RO_FU rf where rf.FUNCTIONID = f.FUNCTIONID and rf.ROLEID = ?";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setInt(1, roleId);
    ResultSet rs = pstmt.executeQuery();
    while (rs.next()) {
      // Keys are function ids converted to strings, for example 42 becomes "42", so lookups must
      // use String keys rather than Integer keys.
      table.put(String.valueOf(rs.getInt("FUNCTIONID")), new Function(rs));
    }
    rs.close();
    pstmt.close();
    return table;
  }

  //-------------------------------------------------------------------- function

  //-------------------------------------------------------------------- fGroup

  public ArrayList findFGroupList() throws SQLException {
    String sql = "select * from FGROUPS order by SEQ";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    ResultSet rs = pstmt.executeQuery();
    ArrayList list = new ArrayList();
    // A separate function query runs for each group while this result set is still open, which
    // makes one query for the group list plus one per group.
    while (rs.next()) {
      int fGroupId = rs.getInt("FGROUPID");
      // Only the group name and its function list are set on the FGroup; FGROUPID is used just for
      // the nested lookup.
      FGroup fGroup = new FGroup();
      fGroup.setFGroupName(rs.getString("FGROUPNAME"));
      fGroup.setFunctionList(findFunctionListByFGroupId(fGroupId));
      list.add(fGroup);
    }
    rs.close();
    pstmt.close();
    return list;
  }

  //-------------------------------------------------------------------- fGroup

  //-------------------------------------------------------------------- authentication, authorization

  /**
   * <p>Returns the account object if the username exists, the account is
   * active and the password is valid (unix or ldap). Null otherwise.
   * Updates audit log for successful or failed attempt to login.</p>
   */
  public Account authenticateUser(String username, String password, String currentLocale) throws SQLException {
    Account account = null;
    // retVal carries the outcome from one step to the next, and each later step runs only while it
    // is still true.
    boolean retVal = true;

    //-- 1. check if user exist
    account = findAccountByUsername(username);
    // An unknown username is audited with the username alone, and every remaining step is skipped.
    if (account == null) {
      Audit.add("FAILED_LOGIN_USER_NOT_EXIST", username);
      retVal = false;
    } else {
      retVal = true;
    }

    //-- 2. check if account's status = active
    if (retVal == true) {
      // The status must equal "active" exactly, case-sensitive; any other value is audited as a
      // suspended account.
      if (account.getStatus().equals("active")) {
        retVal = true;
      } else {
        Audit.add("FAILED_LOGIN_SUSPENDED_ACCOUNT", username);
        retVal = false;
      }
    }

    //-- 3. authenticate unix, falling back to ldap
    if (retVal == true) {
      // The password is checked against the account's EXT_USER name, not the login username.
      // UnixLogin is tried first, and LDAP is tried only when the Unix check returns false.
      retVal = UnixLogin.validate(account.getExtUser(), password);
    
      if (retVal == true) {
        Object[] authenticationArg = {username, account.getExtUser()};
        Audit.add("AUTHENTICATION", authenticationArg);
        Audit.add("LOGIN", username);
      } else {
        // The LDAP check uses the same external user name and password, and its result replaces
        // retVal.
        LdapLogin ldapLogin = new LdapLogin();
        retVal = ldapLogin.ldapAuthenticate(account.getExtUser(), password);
        
        if (retVal == true) {
          Object[] authenticationArg = {username, account.getExtUser()};
          Audit.add("AUTHENTICATION", authenticationArg);
          Audit.add("LOGIN", username);
        } else {
        
          // These prints happen only when the static debug flag is set.
          if(debug)System.out.println("retVal=======user is "+account.getExtUser());
          if(debug)System.out.println("retVal is==== "+retVal+"  user  "+account.getExtUser());
          Object[] authenticationFailedArg = {username, account.getExtUser()};
          if(debug)System.out.println("retVal =======");
          // A failed password check records two events: AUTHENTICATION_FAILED with the external
          // name, and FAILED_LOGIN_INCORRECT_PASSWORD with the username.
          Audit.add("AUTHENTICATION_FAILED", authenticationFailedArg);
          Audit.add("FAILED_LOGIN_INCORRECT_PASSWORD", username);
        }
      }
    }
    
    //-- 4. get account object
    if (retVal == true) {
      // On success, any missing USER<id> or GLOBAL properties are seeded and the locale is written
      // to the row. The returned Account still holds the locale it was loaded with, not the new
      // value.
      initProperties(account);
      saveCurrentLocale(account, currentLocale);
      return account;
    } else {
      return null;
    }
  }

  public boolean hasAdminRole(Account account) {
    // Only a roleId of exactly 1 returns true; no database query is made.
    if (account.getRoleId() == 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * <p>Checks to see if an account has access to a given function</p>
   */
  public boolean hasAccessToFunction(Account account, String function) {
    boolean retVal = true;
    DbPreparedStatement pstmt = null;
    try {
      // A function name that is not listed in FUNCTIONS is allowed for everyone; only registered
      // functions require a mapping from the account's role.
      String sql = "select count(*) from FUNCTIONS where FUNCTION = ?";
      pstmt = _dba.prepareStatement(sql);
      pstmt.setString(1, function);
      int count = getCount(pstmt);
      pstmt.close();
      // The statement reference is set to null after each close, so the finally block closes only
      // a statement that an exception left open.
      pstmt = null;
      if (count > 0) {
        sql = "select count(*) from USERS u, MAP_RO_FU rf, FUNCTIONS f where ";
        sql = new StringBuffer().append(sql).append("u.ROLEID = rf.ROLEID and ").toString();
        sql = new StringBuffer().append(sql).append("rf.FUNCTIONID = f.FUNCTIONID and ").toString();
        sql = new StringBuffer().append(sql).append("u.USERID = ? and f.FUNCTION = ?").toString();
        pstmt = _dba.prepareStatement(sql);
        pstmt.setInt(1, account.getUserId());
        pstmt.setString(2, function);
        count = getCount(pstmt);
        pstmt.close();
        pstmt = null;
        // For example, a registered function that is not mapped to the account's role counts 0
        // here and is denied.
        if (count > 0) {
          retVal = true;
        } else {
          retVal = false;
        }
      } else {
        retVal = true;
      }
    } catch (SQLException e) {
      _log.error("ERROR", e);
      retVal = false;
    } finally {
      if (pstmt != null) {
        try { pstmt.close(); } catch (Exception ignore) { }
      }
    }
    return retVal;
  }

  /**
   * <p>Checks to see if an account has access to a given component</p>
   */
  public boolean hasAccessToServer(Account account, String componentId) {
    boolean retVal = true;
    DbPreparedStatement pstmt = null;
    try {
      // The same two-step rule as the function check: a component not listed in SERVERS is allowed
      // for everyone.
      String sql = "select count(*) from SERVERS where COMPONENTID = ?";
      pstmt = _dba.prepareStatement(sql);
      pstmt.setString(1, componentId);
      int count = getCount(pstmt);
      pstmt.close();
      pstmt = null;
      if (count > 0) {
        // Access is granted through group membership, following MAP_US_GR to MAP_GR_SE to SERVERS,
        // rather than through the account's role.
        sql = "select count(*) from MAP_US_GR ug, MAP_GR_SE gs, SERVERS s where ";
        sql = new StringBuffer().append(sql).append("ug.GROUPID = gs.GROUPID and ").toString();
        sql = new StringBuffer().append(sql).append("gs.SERVERID = s.SERVERID and ").toString();
        sql = new StringBuffer().append(sql).append("ug.USERID = ? and s.COMPONENTID = ?").toString();
        pstmt = _dba.prepareStatement(sql);
        pstmt.setInt(1, account.getUserId());
        pstmt.setString(2, componentId);
        count = getCount(pstmt);
        pstmt.close();
        pstmt = null;
        if (count > 0) {
          retVal = true;
        } else {
          retVal = false;
        }
      } else {
        retVal = true;
      }
    } catch (SQLException e) {
      _log.error("ERROR", e);
      retVal = false;
    } finally {
      if (pstmt != null) {
        try { pstmt.close(); } catch (Exception ignore) { }
      }
    }
    return retVal;
  }

  public void assignGroupsToAccount(Account loggedInUser, Account account, String[] groupIds) throws SQLException {
    int userId = account.getUserId();
    // get the original list of assigned groups
    ArrayList oldGroups = new ArrayList();
    ArrayList newGroups = new ArrayList();
    String sql = "select g.GROUPID, g.GROUPNAME from ";
    sql = new StringBuffer().append(sql).append("GROUPS g, MAP_US_GR ug where ").toString();
    sql = new StringBuffer().append(sql).append("g.GROUPID = ug.GROUPID and ug.USERID = ?").toString();
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setInt(1, userId);
    ResultSet rs = pstmt.executeQuery();
    while (rs.next()) {
      oldGroups.add(rs.getString("GROUPNAME"));
    }
    rs.close();
    pstmt.close();
    Collections.sort(oldGroups);
    // update group assignments
    _dba.executeUpdate(new StringBuffer().append("delete from MAP_US_GR where USERID = ").append(userId).toString());
    if (groupIds != null) {
      // Converting elements of the string array into arraylist and converting that into string
      for (int i = 0; i < groupIds.length; i++) {
        // Each id is parsed as an int, so a non-numeric entry throws NumberFormatException after
        // the delete has already run.
        newGroups.add(String.valueOf(Integer.parseInt(groupIds[i])));
      }
      // ArrayList.toString gives text such as "[1, 5, 7]", and stripping the brackets leaves "1,
      // 5, 7" for the IN list.
      String groupIdList = newGroups.toString();
      groupIdList = StringUtil.replace(groupIdList, "[", "");
      groupIdList = StringUtil.replace(groupIdList, "]", "");
      sql = new StringBuffer().append("select GROUPNAME from GROUPS where GROUPID in (").append(groupIdList).append(")").toString();
      pstmt = _dba.prepareStatement(sql);
      rs = pstmt.executeQuery();
      // newGroups is reused to hold the group names, sorted so they can be compared with
      // oldGroups.
      newGroups = new ArrayList();
      while (rs.next()) {
        newGroups.add(rs.getString("GROUPNAME"));
      }
      rs.close();
      pstmt.close();
      Collections.sort(newGroups);
      //SQL std insert
      sql = new StringBuffer().append("insert into MAP_US_GR (USERID, GROUPID) values (").append(userId).append(", ?)").toString();
      pstmt = _dba.prepareStatement(sql);
      for (int i = 0; i < groupIds.length; i++) {
        int groupId = Integer.parseInt(groupIds[i]);
        pstmt.setInt(1, groupId);
        pstmt.executeUpdate();
      }
      pstmt.close();
    }

    // Sorted name lists are compared, so submitting the same groups in a different order logs
    // nothing. Going from Ops alone to Ops and Sales logs "[Ops] -> [Ops, Sales]".
    if (! oldGroups.equals(newGroups)) {
      Object[] assignGroupArg = {loggedInUser.getUsername(), account.getUsername(), oldGroups.toString() + " -> " + newGroups.toString()};
      Audit.add("ACCOUNT_GROUP", assignGroupArg);
    }
  }

  /**
   * <p>Associate functions to role</p>
   */
  public void assignFunctionsToRole(Account loggedInUser, String roleId, String[] functionIds) throws SQLException {
    // first delete assigned functions to the selected role
    String sql = "delete from MAP_RO_FU where ROLEID = ?";
    // All current mappings for the role are deleted first, so the array passed in becomes the
    // complete new set; a null array leaves the role with no functions.
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setInt(1, Integer.parseInt(roleId));
    pstmt.executeUpdate();
    pstmt.close();
    // if new function ids are defined, insert into map table
    if (functionIds != null) {
      //SQL std insert
      sql = new StringBuffer().append("insert into MAP_RO_FU (ROLEID, FUNCTIONID) values (").append(roleId).append(", ?)").toString();
      pstmt = _dba.prepareStatement(sql);
      for (int i = 0; i < functionIds.length; i++) {
        int functionId = Integer.parseInt(functionIds[i]);
        pstmt.setInt(1, functionId);
        pstmt.executeUpdate();
      }
      pstmt.close();
    }
  }

  //-------------------------------------------------------------------- authentication, authorization

  //-------------------------------------------------------------------- private methods

  private int getCount(DbPreparedStatement pstmt) throws SQLException {
    // Expects a single-row result such as count(*). The statement stays open, and the caller is
    // responsible for closing it.
    ResultSet rs = pstmt.executeQuery();
    rs.next();
    int count = rs.getInt(1);
    rs.close();
    return count;
  }

  //-------------------------------------------------------------------- private methods

  //-------------------------------------------------------------------- properties

  /**
   * <p>Return system properties</p>
   */
  public SystemProperties getSystemProperties() throws SQLException {
    // Reads the GLOBAL key. Each of the seven landing_* entries must be present and numeric, or
    // parseInt or parseLong throws NumberFormatException.
    Properties properties = getPropertiesByKey("GLOBAL");
    SystemProperties systemProperties = new SystemProperties();
    systemProperties.setThreshold1(Integer.parseInt(properties.getProperty("landing_threshold1")));
    systemProperties.setThreshold2(Integer.parseInt(properties.getProperty("landing_threshold2")));
    systemProperties.setBaselineDuration(Integer.parseInt(properties.getProperty("landing_baseline")));
    // The baseline start and end are held as longs, while the other entries are parsed as ints.
    systemProperties.setBaselineStartDate(Long.parseLong(properties.getProperty("landing_baseline_start")));
    systemProperties.setBaselineEndDate(Long.parseLong(properties.getProperty("landing_baseline_end")));
    systemProperties.setBaselineResponseTime(Integer.parseInt(properties.getProperty("landing_baseline_rt")));
    systemProperties.setBaselineType(Integer.parseInt(properties.getProperty("landing_baseline_type")));
    return systemProperties;
  }

  /**
   * <p>Save system properties</p>
   */
  public void saveSystemProperties(SystemProperties systemProperties) throws SQLException {
    // Builds exactly the seven landing_* entries; because savePropertiesByKey replaces every
    // GLOBAL row, any other GLOBAL entry is dropped.
    Properties properties = new Properties();
    properties.setProperty("landing_threshold1", String.valueOf(systemProperties.getThreshold1()));
    properties.setProperty("landing_threshold2", String.valueOf(systemProperties.getThreshold2()));
    properties.setProperty("landing_baseline", String.valueOf(systemProperties.getBaselineDuration()));
    properties.setProperty("landing_baseline_start", String.valueOf(systemProperties.getBaselineStartDate()));
    properties.setProperty("landing_baseline_end", String.valueOf(systemProperties.getBaselineEndDate()));
    properties.setProperty("landing_baseline_rt", String.valueOf(systemProperties.getBaselineResponseTime()));
    properties.setProperty("landing_baseline_type", String.valueOf(systemProperties.getBaselineType()));
    savePropertiesByKey("GLOBAL", properties);
  }

  /**
   * <p>Return user-level properties</p>
   */
  public Properties getAccountProperties(Account account) throws SQLException {
    // The key is "USER" followed by the id, so account 17 reads the key USER17.
    return getPropertiesByKey(new StringBuffer().append("USER").append(account.getUserId()).toString());
  }

  /**
   * <p>Save user-level properties</p>
   */
  public void saveAccountProperties(Account account, Properties properties) throws SQLException {
    // Uses the same USER<id> key as getAccountProperties and replaces everything stored under it.
    savePropertiesByKey(new StringBuffer().append("USER").append(account.getUserId()).toString(), properties);
  }

  /**
   * <p>Return a collection of properties that belongs to a key</p>
   */
  public Properties getPropertiesByKey(String key) throws SQLException {
    // The fragments are concatenated in SEQ order before parsing, and a key with no rows yields an
    // empty string.
    String sql = "select PROPERTY from PROPERTIES where KEYNAME = ? order by SEQ ASC";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setString(1, key);
    ResultSet rs = pstmt.executeQuery();
    // read string fragments from database table into a buffer
    StringBuffer textBuffer = new StringBuffer();
    while (rs.next()) {
      textBuffer.append(rs.getString("PROPERTY"));
    }
    rs.close();
    pstmt.close();
    // create properties object from text
    return StringUtil.convertStringToProperties(textBuffer.toString());
  }

  /**
   * <p>Save a collection of properties under a key, replacing any existing ones</p>
   */
  public void savePropertiesByKey(String key, Properties properties) throws SQLException {
    // create text based on properties object
    String text = StringUtil.convertPropertiesToString(properties);
    // create string fragments
    ArrayList stringFragments = StringUtil.createFragments(text, FRAGMENT_SIZE);
    // insert into database
    deletePropertiesByKey(key);
    // The old rows are deleted first, so SEQ restarts at 0 and the new rows are numbered 0 to n-1,
    // matching the order getPropertiesByKey reads.
    String sql = "insert into PROPERTIES (KEYNAME, SEQ, PROPERTY) values (?, ?, ?)";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    for (int i = 0; i < stringFragments.size(); i++) {
      pstmt.setString(1, key);
      pstmt.setInt(2, i);
      pstmt.setString(3, (String) stringFragments.get(i));
      pstmt.executeUpdate();
    }
    pstmt.close();
  }

  /**
   * <p>Delete the properties that belong to a key</p>
   */
  public void deletePropertiesByKey(String key) throws SQLException {
    // Removes every fragment row for the key; a key with no rows is not an error.
    String sql = "delete from PROPERTIES where KEYNAME = ?";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setString(1, key);
    pstmt.executeUpdate();
    pstmt.close();
  }

  /**
   * <p>Initiate properties for a specific account and the system, if necessary.</p>
   */
  private void initProperties(Account account) throws SQLException {
    // if properties does not yet exist, create it
    String key = new StringBuffer().append("USER").append(account.getUserId()).toString();
    // Counts the rows for the user key, and defaults are written only when none exist, so existing
    // user settings are kept.
    String sql = "select count(*) from PROPERTIES where KEYNAME = ?";
    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    pstmt.setString(1, key);
    ResultSet rs = pstmt.executeQuery();
    rs.next();
    int count = rs.getInt(1);
    rs.close();
    pstmt.close();
    if (count == 0) {
      // user-based properties
      saveAccountProperties(account, AccountProperties.getDefaultProperties());
    }
    // The same count statement is reused for the shared GLOBAL key.
    key = "GLOBAL";
    pstmt = _dba.prepareStatement(sql);
    pstmt.setString(1, key);
    rs = pstmt.executeQuery();
    rs.next();
    count = rs.getInt(1);
    rs.close();
    pstmt.close();
    // System defaults are written only when no GLOBAL rows exist, which means the first successful
    // login seeds them.
    if (count == 0) {
      // system properties
      savePropertiesByKey(key, SystemProperties.getSystemProperties());
    }
  }

  //-------------------------------------------------------------------- properties
  
}
