package com.welnomex.kernel.common;

import com.welnomex.common.util.FileUtil;

import java.io.IOException;

/**
 * Hands out the LookupAgent for the kernel named by kernel.rfs.address (welnomex.properties, or a
 * system property of that name).
 */
public class LookupAgentFactory {

  private static final LookupAgentFactory instance = new LookupAgentFactory();

  public static LookupAgentFactory getInstance() {
    return instance;
  }

  public LookupAgent getLookupAgent() throws KernelException {
    String address;
    try {
      address = FileUtil.getProperties().getProperty("kernel.rfs.address");
    } catch (IOException e) {
      throw new KernelException(e.toString());
    }
    if (address == null)
      throw new KernelException("Setting kernel.rfs.address not set.");
    return new LookupAgent(address);
  }
}
