package com.welnomex.kernel.common;

/**
 * A kernel call failed: the kernel cannot be reached, or it could not do what was asked.
 */
public class KernelException extends Exception {

  public KernelException(String message) {
    super(message);
  }
}
