package com.welnomex.kernel.core;

/**
 * The kernel's settings cannot be used.
 */
public class KernelInitializationException extends Exception {
}
