package com.welnomex.kernel.common;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
 * Client sockets to the kernel (its registry and its remote object) that give up after a bounded
 * time, so a call to a kernel that is down or hangs fails instead of waiting.
 */
public class KernelSocketFactory implements RMIClientSocketFactory, Serializable {

  private static final int TIMEOUT = 30000;

  public Socket createSocket(String host, int port) throws IOException {
    Socket socket = new Socket();
    socket.connect(new InetSocketAddress(host, port), TIMEOUT);
    socket.setSoTimeout(TIMEOUT);
    return socket;
  }

  // RMI reuses connections made by equal factories.
  public boolean equals(Object o) {
    return o instanceof KernelSocketFactory;
  }

  public int hashCode() {
    return KernelSocketFactory.class.hashCode();
  }
}
