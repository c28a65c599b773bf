package com.welnomex.command.runtime;

import java.io.File;
import java.io.Serializable;

/**
 * A file of a monitored server's installation as its data collector reports it: name, path
 * (absolute and in the installation), type, size, time of last change, MD5 of the content, and
 * the files in it as far as they were read.
 */
public class RemoteFile implements Serializable {

  /** File types; the first three can hold files (a mask of 7 selects them). */
  public static final int APPLICATION = 1;
  public static final int ARCHIVE = 2;
  public static final int DIRECTORY = 4;
  public static final int FILE = 8;

  private final String fileName;
  private final String absolutePath;
  private final String path;
  private final char separatorChar;
  private final int fileType;
  private final long length;
  private final long lastModified;
  private final RemoteFile[] files;
  private String md5String;

  /** path: in the installation (relative to its root); files: null when the content was not read. */
  public RemoteFile(File file, String path, int fileType, RemoteFile[] files) {
    this.fileName = file.getName();
    this.absolutePath = file.getAbsolutePath();
    this.path = path;
    this.separatorChar = File.separatorChar;
    this.fileType = fileType;
    this.length = file.length();
    this.lastModified = file.lastModified();
    this.files = files;
  }

  public String getFileName() {
    return fileName;
  }

  public String getAbsolutePath() {
    return absolutePath;
  }

  /** The path relative to the installation root, e.g. "shop.ear/lib/a.jar". */
  public String getPath() {
    return path;
  }

  /** The separator of the server's paths. */
  public char getSeparatorChar() {
    return separatorChar;
  }

  public int getFileType() {
    return fileType;
  }

  public long getLength() {
    return length;
  }

  /** In milliseconds since 1970. */
  public long getLastModified() {
    return lastModified;
  }

  public RemoteFile[] getFiles() {
    return files;
  }

  /** The MD5 of the content in hexadecimal; null for a directory or when not known. */
  public String getMD5String() {
    return md5String;
  }

  public void setMD5Hash(String md5String) {
    this.md5String = md5String;
  }
}
