package com.welnomex.octigate.account;

import com.welnomex.common.log.Log;
import com.welnomex.common.util.FileUtil;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;

/**
 * Checks a password by binding to the LDAP directory of the settings: ldap.url (none: no
 * directory) and ldap.user.dn, the user's DN with {0} for the user name.
 */
public class LdapLogin {

  private static Log _log = new Log(LdapLogin.class);

  public boolean ldapAuthenticate(String user, String password) {
    try {
      Properties settings = FileUtil.getProperties();
      String url = settings.getProperty("ldap.url", "").trim();
      // an empty password would make an anonymous bind, which proves nothing
      if (url.equals("") || user == null || user.equals("") || password == null || password.equals("")) {
        return false;
      }
      Hashtable env = new Hashtable();
      env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(Context.PROVIDER_URL, url);
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      env.put(Context.SECURITY_PRINCIPAL, settings.getProperty("ldap.user.dn").replace("{0}", Rdn.escapeValue(user)));
      env.put(Context.SECURITY_CREDENTIALS, password);
      new InitialDirContext(env).close();
      return true;
    } catch (AuthenticationException e) {
      return false;
    } catch (Exception e) {
      _log.error("ERROR", e);
      return false;
    }
  }
}
