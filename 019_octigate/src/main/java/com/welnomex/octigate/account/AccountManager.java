/*
 * Declares the remote methods of the account bean; a client gets one through
 * AccountManagerHome.create(), for instance via AccountManagerCommand. Apart from
 * hasAccessToFunction, hasAccessToServer and hasAdminRole, every method also declares
 * SQLException.
 */
package com.welnomex.octigate.account;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBObject;

/**
 * Remote interface of the AccountManager bean (AccountManagerBean): sign-in, accounts, roles,
 * rights and properties.
 */
public interface AccountManager extends EJBObject {

  /**
   * These checks take the function and the server's component ID as strings, and they declare only
   * RemoteException.
   */
  boolean hasAccessToFunction(Account account, String function) throws RemoteException;

  boolean hasAccessToServer(Account account, String componentId) throws RemoteException;

  boolean hasAdminRole(Account account) throws RemoteException;

  boolean reportsExistForAccount(Account account) throws RemoteException, SQLException;

  /**
   * Returns an Account built from the given user name and password; the caller's locale is passed
   * along with them.
   */
  Account authenticateUser(String username, String password, String currentLocale) throws RemoteException, SQLException;

  Account findAccountByUserId(int userId) throws RemoteException, SQLException;

  Account findAccountByUsername(String username) throws RemoteException, SQLException;

  Role findRoleByRoleId(int roleId) throws RemoteException, SQLException;

  Role findRoleByRoleName(String roleName) throws RemoteException, SQLException;

  SystemProperties getSystemProperties() throws RemoteException, SQLException;

  /**
   * Most methods that change data take the acting account as loggedInUser, ahead of the object
   * being changed. The save methods here return an int.
   */
  int saveAccount(Account loggedInUser, Account account) throws RemoteException, SQLException;

  int saveCurrentLocale(Account loggedInUser, String currentLocale) throws RemoteException, SQLException;

  int saveDefaultPage(Account loggedInUser, String defaultPage, String groupId, String serverId, String portalId) throws RemoteException, SQLException;

  int saveRole(Account loggedInUser, Role role) throws RemoteException, SQLException;

  /**
   * Lists come back as raw ArrayList, so callers cast the elements. Each overload with
   * orderByClause passes the ordering as a string.
   */
  ArrayList findAccountList() throws RemoteException, SQLException;

  ArrayList findAccountList(String orderByClause) throws RemoteException, SQLException;

  ArrayList findAccountListByGroupId(int groupId) throws RemoteException, SQLException;

  ArrayList findAccountListByGroupId(int groupId, String orderByClause) throws RemoteException, SQLException;

  ArrayList findAccountListByRoleId(int roleId) throws RemoteException, SQLException;

  ArrayList findFGroupList() throws RemoteException, SQLException;

  ArrayList findFunctionList() throws RemoteException, SQLException;

  ArrayList findFunctionListByAccount(Account account) throws RemoteException, SQLException;

  ArrayList findFunctionListByFGroupId(int fGroupId) throws RemoteException, SQLException;

  ArrayList findRoleList() throws RemoteException, SQLException;

  /**
   * Returns a raw Hashtable, so callers cast both its keys and its values.
   */
  Hashtable findFunctionTableByRoleId(int roleId) throws RemoteException, SQLException;

  Properties getAccountProperties(Account account) throws RemoteException, SQLException;

  Properties getPropertiesByKey(String key) throws RemoteException, SQLException;

  /**
   * Unlike the finders, which take int ids, this method takes the role ID and function IDs as
   * strings.
   */
  void assignFunctionsToRole(Account loggedInUser, String roleId, String[] functionIds) throws RemoteException, SQLException;

  void assignGroupsToAccount(Account loggedInUser, Account account, String[] groupIds) throws RemoteException, SQLException;

  void deleteAccount(Account loggedInUser, Account account) throws RemoteException, SQLException;

  void deletePropertiesByKey(String key) throws RemoteException, SQLException;

  void deleteRole(Account loggedInUser, Role role) throws RemoteException, SQLException;

  /**
   * origRoleId names the role to copy, and newRoleName is the copy's name.
   */
  void duplicateRole(Account loggedInUser, int origRoleId, String newRoleName) throws RemoteException, SQLException;

  /**
   * The account and system property methods do not take a loggedInUser. The ByKey methods address
   * a Properties set by a string key instead of by an account.
   */
  void saveAccountProperties(Account account, Properties properties) throws RemoteException, SQLException;

  void savePropertiesByKey(String key, Properties properties) throws RemoteException, SQLException;

  void saveSystemProperties(SystemProperties systemProperties) throws RemoteException, SQLException;
}
