package com.welnomex.ve.binaries;

import com.welnomex.octigate.runtime.RemoteFileBean;
import com.welnomex.octigate.runtime.RemoteFileSystemBean;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Compares files found under the same roots on an authoritative and a comparison file system and
 * sorts them into five lists. The lists are built together on first request and then cached.
 */
public class InstalledBinariesComparisonBean implements Serializable {

    RemoteFileSystemBean authoritative = null;
    RemoteFileSystemBean comparison = null;
    String[] rootNames = null;
    int fileTypes = 0;

    // list of matching files
    ArrayList matchingFiles = null;
    ArrayList likeFiles = null;
    ArrayList unlikeFiles = null;
    ArrayList extraFiles = null;
    ArrayList missingFiles = null;

    /**
     * Sets the authoritative server
     */
    public void setAuthoritativeFS(RemoteFileSystemBean value) {

        authoritative = value;
    }

    /**
     * Sets the comparison file system server
     */
    public void setComparisonFS(RemoteFileSystemBean value) {

        comparison = value;
    }
    

    /**
     * Returns the comparison bean's server id
     */
    public String getComparisonServerId() {

        if (comparison == null) {
            return null;
        }
        else {
            return comparison.getServerId();
        }
    }


    /**
     * Returns the authoritative bean's server id
     */
    public String getAuthoritativeServerId() {

        if (authoritative == null) {
            return null;
        }
        else {
            return authoritative.getServerId();
        }
    }


    /**
     * The roots are passed to findFiles one by one, and the types value is passed through
     * unchanged.
     */
    public void setSearchParameters(String[] roots, int types) {

        rootNames= roots;
        fileTypes = types;
    }
    

    /**
     * Return the array of file system roots specified for comparison
     */
    public String[] getComparisonRoots() {

        return rootNames;
    }


    /**
     * Returns the set of types that should be compared
     */
    public int getComparisonTypes() {

        return fileTypes;
    }
    

    /**
     * Cycle through the results and compare.  We want to end up with
     * five lists: matched files, like files, unlike files, missing files
     * and extra files
     */
    private void compareFileSystems() {

        // With no roots, all five lists stay null, so every getter returns null and tries the
        // comparison again on its next call.
        if (rootNames == null) {
            return;
        }
        
        HashMap masterFiles = new HashMap(500);
        HashMap comparisonFiles = new HashMap(500);

        // First load up the files we're interested in from the authoritative
        // server
        for (int i = 0; i < rootNames.length; i++) {
            // Both file systems must be set before a getter runs. Files are paired by the map key,
            // so a key found under two roots is only held once.
            authoritative.findFiles(rootNames[i], masterFiles, fileTypes);
        }

        // Load the files we're interested in from the comparison server
        for (int i = 0; i < rootNames.length; i++) {
            comparison.findFiles(rootNames[i], comparisonFiles, fileTypes);
        }

        // Finally start comparing those files by searching through the master
        // list and removing the entries from the comparison list.  Determine
        // where the entry goes based on what we learn about the file
        Iterator iter = masterFiles.values().iterator();
        matchingFiles = new ArrayList();
        likeFiles = new ArrayList();
        unlikeFiles = new ArrayList();
        
        while (iter.hasNext()) {
            RemoteFileBean masterFile = (RemoteFileBean)iter.next();
            // Removing the match here means that, once the loop is done, comparisonFiles only
            // holds files the authoritative side lacks.
            RemoteFileBean comparisonFile = 
                (RemoteFileBean)comparisonFiles.remove(masterFile.getKey());

            if (comparisonFile == null) {
                continue;
            }
            else {
                // The file is present to compare
                if (masterFile.getLength() != comparisonFile.getLength()) {
                    // the sizes do not match so put the files in the unlike
                    // list
                    unlikeFiles.add(
                        new RemoteFileComparisonBean(
                            masterFile, 
                            comparisonFile, 
                            1003)
                    );
                }
                else {
                    // The sizes match but not the timestamps, so put the file
                    // in the "like" list
                    if (masterFile.getLastModified() != 
                        comparisonFile.getLastModified()) {
                        likeFiles.add(
                            new RemoteFileComparisonBean(
                                masterFile,
                                comparisonFile,
                                1002)
                        );
                    }
                    else {
                        // The timestamps also match so put this file in the 
                        // matched list
                        matchingFiles.add(
                            new RemoteFileComparisonBean(
                                masterFile,
                                comparisonFile,
                                1001)
                        );
                    }
                }

                // remove the entries we've look at from the master list so
                // that when we're done the only entries left are the ones
                // that were not found on the comparison server
                iter.remove();
            }   
        }

        // Whiz through any remaining files on the authoritative server and
        // make a list to return to the users
        iter = masterFiles.values().iterator();
        missingFiles = new ArrayList();

        while (iter.hasNext()) {
            RemoteFileBean masterFile = (RemoteFileBean)iter.next();
            // A missing entry has no comparison side, so the comparison file is null.
            missingFiles.add(
                new RemoteFileComparisonBean(
                    masterFile, 
                    null, 
                    1004)
            );
        }

        // Whiz through the comparison file set that remain as they were not 
        // found on the authoritative server and make a list to return to the
        // user
        extraFiles = new ArrayList();
        iter = comparisonFiles.values().iterator();
        
        while (iter.hasNext()) {
            RemoteFileBean comparisonFile = (RemoteFileBean)iter.next();
            // An extra entry has no authoritative side, so the master file is null.
            extraFiles.add(
                new RemoteFileComparisonBean(
                    null, 
                    comparisonFile,
                    1005)
            );
        }
    }


    public ArrayList getMatchedFiles() {

        // Each getter only checks its own list, but one run fills all five. Later calls return the
        // cached lists even if setFS or setSearchParameters has been called since.
        if (matchingFiles == null) {
            compareFileSystems();
        }
        
        return matchingFiles;
    }


    public ArrayList getLikeFiles() {

        if (likeFiles == null) {
            compareFileSystems();
        }
        
        return likeFiles;
    }


    public ArrayList getUnlikeFiles() {
        
        if (unlikeFiles == null) {
            compareFileSystems();
        }

        return unlikeFiles;
    }


    public ArrayList getMissingFiles() {

        if (missingFiles == null) {
            compareFileSystems();
        }
        
        return missingFiles;
    }


    public ArrayList getExtraFiles() {

        if (extraFiles == null) {
            compareFileSystems();
        }

        return extraFiles;
    }
    

    public void dumpComparison(PrintStream out) {

        // This never starts a comparison. It only reports when a getter has already run one.
        if (matchingFiles == null) {
            out.println(" ComparisonBean not yet initialized ");
            return;
        }
        
        out.println("Matching files size: " + matchingFiles.size());
        
    }
    
}
