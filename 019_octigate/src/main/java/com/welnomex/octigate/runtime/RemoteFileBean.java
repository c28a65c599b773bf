package com.welnomex.octigate.runtime;

import com.welnomex.command.runtime.RemoteFile;

import java.io.Serializable;

/**
 * A file of a server's installation as the console holds it (see RemoteFileSystemBean): the
 * data collector's RemoteFile, keyed by its path in the installation, so that the same file of
 * two servers has the same key.
 */
public class RemoteFileBean implements Serializable {

  RemoteFile remoteFile;

  public RemoteFileBean(RemoteFile remoteFile) {
    this.remoteFile = remoteFile;
  }

  public String getKey() {
    return remoteFile.getPath();
  }

  public String getFileName() {
    return remoteFile.getFileName();
  }

  public String getAbsolutePath() {
    return remoteFile.getAbsolutePath();
  }

  public char getSeparatorChar() {
    return remoteFile.getSeparatorChar();
  }

  public int getFileType() {
    return remoteFile.getFileType();
  }

  public long getLength() {
    return remoteFile.getLength();
  }

  public long getLastModified() {
    return remoteFile.getLastModified();
  }

  public RemoteFile[] getFiles() {
    return remoteFile.getFiles();
  }

  public String getMD5String() {
    return remoteFile.getMD5String();
  }

  public void setMD5String(String md5String) {
    remoteFile.setMD5Hash(md5String);
  }
}
