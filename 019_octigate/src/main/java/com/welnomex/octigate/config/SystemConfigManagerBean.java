package com.welnomex.octigate.config;

import com.welnomex.kernel.common.SystemConfig;
import com.welnomex.kernel.common.SystemConfigAgent;
import com.welnomex.octigate.common.StatelessSessionBean;

import javax.ejb.EJBException;

/**
 * Stateless session bean behind SystemConfigManager: the SYSTEM_CONFIG row the kernel serves
 * (SystemConfigAgent), whose REQ_SAMPLING_RATE_L1..L3 are the default sampling rates.
 */
public class SystemConfigManagerBean extends StatelessSessionBean {

  public SystemConfigurationBean getSystemConfig() throws EJBException {
    try {
      SystemConfig config = new SystemConfigAgent().getSystemConfig();
      return config == null ? null : new SystemConfigurationBean(config.getDetail());
    } catch (Exception e) {
      throwException(e);
      return null;
    }
  }
}
