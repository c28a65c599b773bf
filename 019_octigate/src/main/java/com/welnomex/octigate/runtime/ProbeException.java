package com.welnomex.octigate.runtime;

/**
 * The data collector of a server could not answer: none is registered under its probe ID, or its
 * call failed.
 */
public class ProbeException extends Exception {

  public ProbeException(String message) {
    super(message);
  }

  public ProbeException(String message, Throwable cause) {
    super(message, cause);
  }
}
