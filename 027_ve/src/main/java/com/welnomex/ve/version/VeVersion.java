/*
 * Reads release, PTF and patch-level strings from a properties file, then appends the names of
 * patch files found in a "patches" directory next to that file to the patch level. The constructor
 * calls loadVersionInfo, which loads the properties, cuts the path back to its last "/" and passes
 * that directory to loadPatches. Release and PTF values belong to each instance, while the patch
 * level is shared by all of them.
 */
package com.welnomex.ve.version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

public class VeVersion implements Serializable {
  private static final String VERSION_KEY = "WELNOMEX_RELEASE_VERSION";
  private static final String PTF_KEY = "WELNOMEX_PTF_VERSION";
  private static final String PATCH_KEY = "WELNOMEX_PATCH_LEVEL";

  private static final String PATCH_FILE_PREFIX = "patch_";

  private static final String PATCH_DIRECTORY = "patches";

  private static final String PATCH_DELIMITER = "~";

  private String releaseVersion;
  private String ptfVersion;
  /**
   * Static, so every instance shares it; each load replaces it.
   */
  private static String patchLevel;
  
  /**
   * Any IOException from loading is printed and turned into a VersionException, so a missing or
   * unreadable file fails construction.
   */
  public VeVersion(String versionFile) throws VersionException {
    try {
      loadVersionInfo(versionFile);
    } catch (IOException ioex) {
      ioex.printStackTrace();
      throw new VersionException("Cannot determine VE version information");
    }
  }

  public String getReleaseVersion() {
    return releaseVersion;
  }

  public String getPTFVersion() {
    return ptfVersion;
  }

  public static String getPatchLevel() {
    return patchLevel;
  }

  public void loadPatches(String versionDir) {
    // versionDir already ends in "/" or is empty, so "/a/etc/" gives "/a/etc/patches", and ""
    // gives "patches" relative to the working directory.
    File dir = new File(versionDir + PATCH_DIRECTORY);
    if (!dir.exists() || !dir.isDirectory()) {
      return;
    }
    String[] list = dir.list(new PatchNameFilter());
    if (list == null) {
      return;
    }
    StringBuffer patchList = new StringBuffer();
    // Each accepted name loses its "patch_" prefix, so patch_12 and patch_15 become "12~15" in
    // listing order.
    int sublen = PATCH_FILE_PREFIX.length();
    for (int i = 0; i < list.length; i++) {
      if (i > 0) {
        patchList.append(PATCH_DELIMITER);
      }
      patchList.append(list[i].substring(sublen));
    }
    // A "~" is added only after a non-empty existing level, so "3" plus "12~15" becomes "3~12~15".
    if ( (patchLevel != null) && (patchLevel.length() != 0) ) {
      patchLevel += PATCH_DELIMITER;
    }
    patchLevel = (patchLevel == null ? "" : patchLevel) + patchList.toString();
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Release version : " + releaseVersion + "\n");
    sb.append("Ptf version : " + ptfVersion + "\n");
    sb.append("Patch version : " + patchLevel + "\n");
    return sb.toString();
  }
  public void loadVersionInfo(String propFilePath) throws IOException {
    Properties props = new Properties();
    InputStream istream = new FileInputStream(propFilePath);
    try {
      props.load(istream);
    } finally {
      istream.close();
    }
    // The current value is the default, so a file without this key keeps the earlier release or
    // PTF version.
    releaseVersion = props.getProperty(VERSION_KEY, releaseVersion);
    ptfVersion = props.getProperty(PTF_KEY, ptfVersion);
    // A file without this key clears the earlier patchLevel rather than keeping it.
    patchLevel = props.getProperty(PATCH_KEY);
    // For "/a/etc/ve.properties" the last "/" is at 6, so index is 7 and versionDir is "/a/etc/";
    // with no "/" index is 0 and versionDir is "".
    int index = propFilePath.lastIndexOf("/") + 1;
    String versionDir = propFilePath.substring(0, index);
    loadPatches(versionDir);
  }

  /**
   * Matches on the name prefix alone, so a subdirectory named patch_x is counted too.
   */
  private class PatchNameFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
      if (name == null) {
        return false;
      }
      if (name.startsWith(PATCH_FILE_PREFIX)) {
        return true;
      }
      return false;
    }
  }
  public static void main(String[] args) {
    try {
      VeVersion vv = new VeVersion("/nfs/home/someuser/projects.main/.deploy/mgmt_home/etc/");
      System.out.println(vv);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
