package com.welnomex.ve.heap;

/**
 * The data collector of a server clone cannot be reached: the clone is unknown or inactive, or no
 * command agent of its probe ID is registered in the kernel.
 */
public class SystemUnavailableException extends Exception {

  public SystemUnavailableException(String message) {
    super(message);
  }
}
