/*
 * Implements the remote AccountManager interface by forwarding each call to an AccountManagerBean
 * that the inherited container supplies. Every business method follows one fixed sequence. It
 * borrows a deployed-support object, calls preInvoke with the method's own index (0 to 35, in
 * declaration order) to get the bean, and calls the bean method of the same name with the same
 * arguments. It then records any exception on the support object, calls postInvoke with the same
 * index, and hands the support object back. The class holds no fields of its own; the only state
 * it shares is the inherited container and the support object that lives for one call.
 */
package com.welnomex.octigate.account;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.ibm.ejs.container.EJSWrapperBase;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Each method index is fixed by position. Adding, removing or reordering a business method means
 * renumbering both the preInvoke and postInvoke calls of every method after it, and keeping them
 * in step with whatever the container expects.
 */
public class EJSRemoteStatelessAccountManager_73da4f58 extends EJSWrapper
  implements AccountManager
{
  /**
   * The body is empty, and the container field that every method reads is never assigned in this
   * class. That field has to be set before any business method or getDeployedSupport runs, or the
   * first container call fails.
   */
  public EJSRemoteStatelessAccountManager_73da4f58()
    throws RemoteException
  {
  }

  /**
   * Asks the container for a support object tied to this wrapper. Every business method calls this
   * once per invocation and passes the result to preInvoke, postInvoke and, finally,
   * putDeployedSupport.
   */
  public EJSDeployedSupport getDeployedSupport()
  {
    return this.container.getEJSDeployedSupport(this);
  }

  /**
   * Hands a support object back to the container. Each business method calls this exactly once, in
   * the innermost finally, and only after postInvoke has been attempted.
   */
  public void putDeployedSupport(EJSDeployedSupport deployedSupport)
  {
    this.container.putEJSDeployedSupport(deployedSupport);
  }

  /**
   * Uses method index 0. The result defaults to false, and that default is what returns if a
   * RemoteException is only recorded and postInvoke then completes normally.
   */
  public boolean hasAccessToFunction(Account currUser, String path)
    throws RemoteException
  {
    boolean result = false;

    // This is obtained before the try on purpose: if the call throws, no catch or finally runs, so
    // postInvoke and putDeployedSupport are never called on an object that was never handed out.
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      // preInvoke returns the bean instance to run on, cast to AccountManagerBean. Whatever index
      // is passed here must match the one passed to postInvoke in the finally block, here 0 in
      // both places.
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 0, s);

      result = beanRef.hasAccessToFunction(currUser, path);
    }
    catch (RemoteException ex)
    {
      // the container rethrows the exception it is given
      s.setUncheckedException(ex);
    }
    catch (Throwable ex)
    {
      // Catches everything else, such as a RuntimeException or an Error from the bean. This catch
      // must stay after the narrower ones, because Java rejects a catch for a subtype placed after
      // its supertype.
      s.setUncheckedException(ex);
      // The original throwable becomes the cause, so a caller can reach it through getCause()
      // while seeing only the RemoteException the interface declares.
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      // The nested try makes sure putDeployedSupport still runs when postInvoke itself throws. In
      // that case the exception from postInvoke is what propagates, replacing any exception thrown
      // from the catch blocks.
      try
      {
        this.container.postInvoke(this, 0, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    // Reached only when no exception escaped the try, the catches and postInvoke; the value is
    // either the bean's answer or the false default.
    return result;
  }

  /**
   * Uses method index 1 in both container calls. The same path as hasAccessToFunction, forwarding
   * the server name unchanged.
   */
  public boolean hasAccessToServer(Account currUser, String serverName)
    throws RemoteException
  {
    boolean result = false;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 1, s);

      result = beanRef.hasAccessToServer(currUser, serverName);
    }
    catch (RemoteException ex)
    {
      // The RemoteException is recorded but not rethrown here. If postInvoke returns normally, the
      // method falls through and returns false.
      s.setUncheckedException(ex);
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        // Index 1 again; a mismatch with the preInvoke index would tell the container about a
        // different method than the one that ran.
        this.container.postInvoke(this, 1, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses method index 2 and forwards only the account. The result defaults to false.
   */
  public boolean hasAdminRole(Account currUser)
    throws RemoteException
  {
    boolean result = false;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 2, s);

      // The bean's boolean is stored in result, so it is returned only if postInvoke also
      // completes without throwing.
      result = beanRef.hasAdminRole(currUser);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 2, s);
      }
      finally
      {
        // Runs whether postInvoke succeeds or throws, so the support object for index 2 goes back
        // to the container on every path.
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 3. This is the first method that declares SQLException, so it adds a catch that
   * passes that checked exception through unchanged instead of wrapping it.
   */
  public boolean reportsExistForAccount(Account currUser)
    throws RemoteException, SQLException
  {
    boolean result = false;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 3, s);

      result = beanRef.reportsExistForAccount(currUser);
    }
    catch (RemoteException ex)
    {
      // A recorded RemoteException leaves result at false unless postInvoke throws.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      // Checked exceptions go to setCheckedException, not setUncheckedException, so the container
      // can tell a declared application failure from an unexpected one before the same exception
      // is rethrown.
      s.setCheckedException(ex);
      // This rethrows the same SQLException object, so the caller sees the exact exception the
      // bean raised. Because this catch sits before the Throwable catch, an SQLException is never
      // wrapped in a RemoteException.
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 3, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 4. Username, password and secretKey reach the bean unchanged; this wrapper does no
   * checking of its own. The result defaults to null.
   */
  public Account authenticateUser(String username, String password, String secretKey)
    throws RemoteException, SQLException
  {
    Account result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 4, s);

      // A null result is indistinguishable, from the caller's side, from the default returned
      // after a recorded RemoteException.
      result = beanRef.authenticateUser(username, password, secretKey);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      // An SQLException from the lookup is recorded as checked and then rethrown.
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 4, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 5 and passes the int id through as is, with no range check, so zero or negative ids
   * go straight to the bean.
   */
  public Account findAccountByUserId(int aUserId)
    throws RemoteException, SQLException
  {
    Account result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 5, s);

      result = beanRef.findAccountByUserId(aUserId);
    }
    catch (RemoteException ex)
    {
      // Only recorded; if postInvoke returns, the caller receives null.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 5, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 6 and forwards the username, which may be null, without inspection.
   */
  public Account findAccountByUsername(String username)
    throws RemoteException, SQLException
  {
    Account result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 6, s);

      // The bean's result replaces the null default only when the bean call returns normally.
      result = beanRef.findAccountByUsername(username);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 6, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 7. This is the first method returning a Role; the default is null.
   */
  public Role findRoleByRoleId(int aRoleId)
    throws RemoteException, SQLException
  {
    Role result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 7, s);

      result = beanRef.findRoleByRoleId(aRoleId);
    }
    catch (RemoteException ex)
    {
      // If postInvoke returns, the method completes with a null Role.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 7, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 8 and forwards the role name unchanged.
   */
  public Role findRoleByRoleName(String rolename)
    throws RemoteException, SQLException
  {
    Role result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 8, s);

      result = beanRef.findRoleByRoleName(rolename);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      // The rethrow happens after setCheckedException, and the finally block still runs
      // postInvoke(…, 8, s) before the exception leaves the method.
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 8, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 9. It takes no arguments, so the only input to the bean call is the bean instance
   * from preInvoke.
   */
  public SystemProperties getSystemProperties()
    throws RemoteException, SQLException
  {
    SystemProperties result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 9, s);

      result = beanRef.getSystemProperties();
    }
    catch (RemoteException ex)
    {
      // A recorded RemoteException here leaves the SystemProperties result null unless postInvoke
      // throws.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 9, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 10. The int result defaults to 0, so a caller cannot tell a 0 returned by the bean
   * from the default after a recorded RemoteException.
   */
  public int saveAccount(Account currUser, Account anAccount)
    throws RemoteException, SQLException
  {
    int result = 0;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 10, s);

      // Both accounts are passed in the same order as received: the acting user first, then the
      // account to save.
      result = beanRef.saveAccount(currUser, anAccount);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        // Index 10 must match the preInvoke call above.
        this.container.postInvoke(this, 10, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 11 and forwards the locale string unchanged; the result defaults to 0.
   */
  public int saveCurrentLocale(Account currUser, String locale)
    throws RemoteException, SQLException
  {
    int result = 0;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 11, s);

      result = beanRef.saveCurrentLocale(currUser, locale);
    }
    catch (RemoteException ex)
    {
      // Recorded only; if postInvoke returns, 0 is returned.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 11, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 12. Five arguments are forwarded in the same order they arrive. Swapping any two
   * string arguments would not be caught at compile time because they share a type.
   */
  public int saveDefaultPage(Account currUser, String accountId, String defaultPage, String defaultPageName, String userAgent)
    throws RemoteException, SQLException
  {
    int result = 0;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 12, s);

      // All four string parameters are String, so argument order is the only thing keeping them
      // apart.
      result = beanRef.saveDefaultPage(currUser, accountId, defaultPage, defaultPageName, userAgent);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 12, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 13; the int result defaults to 0.
   */
  public int saveRole(Account currUser, Role aRole)
    throws RemoteException, SQLException
  {
    int result = 0;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 13, s);

      result = beanRef.saveRole(currUser, aRole);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      // The SQLException leaves the method unwrapped, after postInvoke and putDeployedSupport have
      // run in the finally block.
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 13, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 14. This no-argument overload and findAccountList(String) below get different
   * indexes, which is how the container can tell them apart.
   */
  public ArrayList findAccountList()
    throws RemoteException, SQLException
  {
    // ArrayList is used as a raw type, so nothing here fixes the element type; callers must cast
    // the elements themselves.
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 14, s);

      // The list object returned by the bean is handed back to the caller as is; no copy is made
      // here.
      result = beanRef.findAccountList();
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 14, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 15, one above the no-argument overload. The domain id is forwarded unchanged.
   */
  public ArrayList findAccountList(String domainId)
    throws RemoteException, SQLException
  {
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 15, s);

      result = beanRef.findAccountList(domainId);
    }
    catch (RemoteException ex)
    {
      // Recorded only; if postInvoke returns, the caller receives null rather than an empty list.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 15, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 16 for the single-argument form. The two-argument overload below uses 17.
   */
  public ArrayList findAccountListByGroupId(int groupId)
    throws RemoteException, SQLException
  {
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 16, s);

      // The int group id is forwarded with no range check.
      result = beanRef.findAccountListByGroupId(groupId);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 16, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 17. Arguments are passed in the same order, group id first and then domain id.
   */
  public ArrayList findAccountListByGroupId(int groupId, String domainId)
    throws RemoteException, SQLException
  {
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 17, s);

      result = beanRef.findAccountListByGroupId(groupId, domainId);
    }
    catch (RemoteException ex)
    {
      // If postInvoke returns normally, null is returned.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 17, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 18 and forwards the role id as is.
   */
  public ArrayList findAccountListByRoleId(int roleId)
    throws RemoteException, SQLException
  {
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 18, s);

      result = beanRef.findAccountListByRoleId(roleId);
    }
    catch (RemoteException ex)
    {
      // This leaves result null unless postInvoke throws.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 18, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 19. It takes no arguments and returns a raw ArrayList, or null on the
   * recorded-RemoteException path.
   */
  public ArrayList findFGroupList()
    throws RemoteException, SQLException
  {
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 19, s);

      // The list is returned as the bean built it; this layer neither filters nor copies it.
      result = beanRef.findFGroupList();
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 19, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 20, with the same shape as findFGroupList.
   */
  public ArrayList findFunctionList()
    throws RemoteException, SQLException
  {
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 20, s);

      result = beanRef.findFunctionList();
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      // Recorded as checked, then rethrown from the next line.
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 20, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 21 and forwards the account object unchanged, null included.
   */
  public ArrayList findFunctionListByAccount(Account account)
    throws RemoteException, SQLException
  {
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 21, s);

      // The bean's list replaces the null default only on a normal return.
      result = beanRef.findFunctionListByAccount(account);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 21, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 22 and forwards the int group id.
   */
  public ArrayList findFunctionListByFGroupId(int fGroupId)
    throws RemoteException, SQLException
  {
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 22, s);

      result = beanRef.findFunctionListByFGroupId(fGroupId);
    }
    catch (RemoteException ex)
    {
      // If postInvoke returns, the caller gets null.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 22, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 23, another no-argument list query.
   */
  public ArrayList findRoleList()
    throws RemoteException, SQLException
  {
    ArrayList result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 23, s);

      result = beanRef.findRoleList();
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      // Catches everything not already handled, which here is anything other than RemoteException
      // and SQLException.
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 23, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 24. The return type is a raw Hashtable, so its key and value types are not stated
   * here.
   */
  public Hashtable findFunctionTableByRoleId(int roleId)
    throws RemoteException, SQLException
  {
    Hashtable result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 24, s);

      // The table object from the bean reaches the caller unchanged.
      result = beanRef.findFunctionTableByRoleId(roleId);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 24, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 25. This is the first method returning java.util.Properties; the default is null.
   */
  public Properties getAccountProperties(Account account)
    throws RemoteException, SQLException
  {
    Properties result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 25, s);

      // The account is forwarded as is, with no null check.
      result = beanRef.getAccountProperties(account);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 25, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 26 and forwards the key string unchanged.
   */
  public Properties getPropertiesByKey(String key)
    throws RemoteException, SQLException
  {
    Properties result = null;

    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 26, s);

      result = beanRef.getPropertiesByKey(key);
    }
    catch (RemoteException ex)
    {
      // Recorded only; if postInvoke returns normally, null is returned.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 26, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
    return result;
  }

  /**
   * Uses index 27. This is the first void method, so there is no result variable; after a recorded
   * RemoteException with a normal postInvoke, the method simply returns.
   */
  public void assignFunctionsToRole(Account account, String roleId, String[] functionIds)
    throws RemoteException, SQLException
  {
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 27, s);

      // The functionIds array is passed by reference, so any change the bean makes to it would be
      // visible to the caller in the same JVM.
      beanRef.assignFunctionsToRole(account, roleId, functionIds);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      // A rethrown SQLException is the only way the caller learns that the assignment failed,
      // because the method returns nothing.
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 27, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
  }

  /**
   * Uses index 28. The account being changed comes first and the current account second, in the
   * same order the bean receives them.
   */
  public void assignGroupsToAccount(Account account, Account currAccount, String[] groupId)
    throws RemoteException, SQLException
  {
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 28, s);

      // The groupId array is passed through without a length or null check.
      beanRef.assignGroupsToAccount(account, currAccount, groupId);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 28, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
  }

  /**
   * Uses index 29 and forwards both accounts in their original order.
   */
  public void deleteAccount(Account account, Account currAccount)
    throws RemoteException, SQLException
  {
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 29, s);

      beanRef.deleteAccount(account, currAccount);
    }
    catch (RemoteException ex)
    {
      // The caller returns normally here unless postInvoke throws, so a recorded RemoteException
      // does not by itself signal failure to the caller.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 29, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
  }

  /**
   * Uses index 30 and forwards the key unchanged.
   */
  public void deletePropertiesByKey(String key)
    throws RemoteException, SQLException
  {
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 30, s);

      // The bean call is the only work done inside the try; everything else is container
      // bookkeeping.
      beanRef.deletePropertiesByKey(key);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 30, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
  }

  /**
   * Uses index 31, forwarding the acting account and the role.
   */
  public void deleteRole(Account account, Role aRole)
    throws RemoteException, SQLException
  {
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 31, s);

      beanRef.deleteRole(account, aRole);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      // This is rethrown only after setCheckedException, so the container has already recorded the
      // exception by the time postInvoke(…, 31, s) runs.
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 31, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
  }

  /**
   * Uses index 32. The int role id and the new name are forwarded in their original order.
   */
  public void duplicateRole(Account account, int roleid, String rolename)
    throws RemoteException, SQLException
  {
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 32, s);

      // A negative or zero roleid reaches the bean unchecked.
      beanRef.duplicateRole(account, roleid, rolename);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 32, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
  }

  /**
   * Uses index 33 and forwards the Properties object by reference.
   */
  public void saveAccountProperties(Account currUser, Properties props)
    throws RemoteException, SQLException
  {
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 33, s);

      beanRef.saveAccountProperties(currUser, props);
    }
    catch (RemoteException ex)
    {
      // Recorded only; the method then returns normally unless postInvoke throws.
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 33, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
  }

  /**
   * Uses index 34, the same call shape as saveAccountProperties but keyed by a string instead of
   * an account.
   */
  public void savePropertiesByKey(String key, Properties properties)
    throws RemoteException, SQLException
  {
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 34, s);

      // Key and properties are forwarded as given, with null allowed through to the bean.
      beanRef.savePropertiesByKey(key, properties);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        this.container.postInvoke(this, 34, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
  }

  /**
   * Uses index 35, the highest index in this class. A new method added after this one would take
   * index 36 in both container calls.
   */
  public void saveSystemProperties(SystemProperties systemProperties)
    throws RemoteException, SQLException
  {
    EJSDeployedSupport s = getDeployedSupport();
    try
    {
      AccountManagerBean beanRef = 
        (AccountManagerBean)this.container.preInvoke(this, 35, s);

      // The SystemProperties object is handed to the bean as is.
      beanRef.saveSystemProperties(systemProperties);
    }
    catch (RemoteException ex)
    {
      s.setUncheckedException(ex);
    }
    catch (SQLException ex)
    {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (Throwable ex)
    {
      s.setUncheckedException(ex);
      throw new RemoteException("bean method raised unchecked exception", ex);
    }
    finally
    {
      try
      {
        // This must use 35 to match the preInvoke call above, closing the bookkeeping for this
        // invocation before the support object is returned.
        this.container.postInvoke(this, 35, s);
      }
      finally
      {
        putDeployedSupport(s);
      }
    }
  }
}
