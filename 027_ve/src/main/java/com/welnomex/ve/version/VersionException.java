package com.welnomex.ve.version;

/** The version file could not be read. */
public class VersionException extends Exception {

  public VersionException(String message) {
    super(message);
  }
}
