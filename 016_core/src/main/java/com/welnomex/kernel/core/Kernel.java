package com.welnomex.kernel.core;

import com.welnomex.common.log.Log;
import com.welnomex.common.util.FileUtil;
import com.welnomex.kernel.common.KernelRMIIntf;

import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

/**
 * The kernel program: starts an RMI registry on kernel.port and binds the kernel's registry of
 * services (KernelRMIDelegate) in it. Settings: kernel.properties; a system property of the same
 * key takes precedence.
 */
public class Kernel {

  private static Log log = new Log(Kernel.class);
  /** Keeps the kernel (and its registry) exported while the program runs. */
  private static KernelRMIDelegate kernel;

  public static void main(String[] args) throws Exception {
    Properties settings = settings();
    log.info("STARTING", new Object[] {settings.getProperty("kernel.port"), settings.getProperty("policy")});
    kernel = start(settings);
    log.info("STARTED");
  }

  public static Properties settings() throws IOException {
    return FileUtil.getSettings("kernel.properties");
  }

  /** Keep the result referenced while the kernel runs. */
  public static KernelRMIDelegate start(Properties settings) throws Exception {
    KernelRMIDelegate delegate = new KernelRMIDelegate(settings);
    delegate.registry = LocateRegistry.createRegistry(Integer.parseInt(settings.getProperty("kernel.port")));
    delegate.registry.rebind(KernelRMIIntf.NAME, delegate);
    return delegate;
  }
}
