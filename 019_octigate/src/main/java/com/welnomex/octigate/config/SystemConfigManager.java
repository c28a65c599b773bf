package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** Remote interface of the SystemConfigManager bean (SystemConfigManagerBean). */
public interface SystemConfigManager extends EJBObject {

  /** The system configuration the kernel serves; null when it has none. */
  SystemConfigurationBean getSystemConfig() throws RemoteException;
}
