package com.welnomex.model;

/**
 * Context a request record carries while it is being processed; the record only stores it and
 * never serialises it.
 */
public class ExecutionContext {
}
