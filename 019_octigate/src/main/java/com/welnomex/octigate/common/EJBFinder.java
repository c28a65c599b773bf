package com.welnomex.octigate.common;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Finds the home of a session bean by its JNDI name, which is the simple name of the home
 * interface (WEB-INF/openejb-jar.xml), e.g. "AccountManagerHome".
 */
public class EJBFinder {

  private static final EJBFinder instance = new EJBFinder();

  public static EJBFinder getInstance() {
    return instance;
  }

  public EJBHome findEJBHome(String jndiName, Class homeClass) throws NamingException {
    Object ref = new InitialContext().lookup(jndiName);
    return (EJBHome) PortableRemoteObject.narrow(ref, homeClass);
  }
}
