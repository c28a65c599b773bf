package com.welnomex.octigate.servergroup;

/** A server group of that name exists already. */
public class DuplicateNameException extends Exception {
}
