package com.welnomex.ve.binaries;

import com.welnomex.octigate.runtime.RemoteFileBean;

import java.io.Serializable;

/**
 * One file of an installed-binaries comparison (InstalledBinariesComparisonBean): the file on the
 * authoritative server and on the compared one (either null when it is only on the other), and
 * its status: 1001 matched, 1002 like (same size, other time), 1003 unlike (other size), 1004
 * missing on the compared server, 1005 extra there.
 */
public class RemoteFileComparisonBean implements Serializable {

    private final RemoteFileBean authoritativeFile;
    private final RemoteFileBean comparisonFile;
    private final int status;

    public RemoteFileComparisonBean(RemoteFileBean authoritativeFile, RemoteFileBean comparisonFile, int status) {
        this.authoritativeFile = authoritativeFile;
        this.comparisonFile = comparisonFile;
        this.status = status;
    }

    public RemoteFileBean getAuthoritativeFile() {
        return authoritativeFile;
    }

    public RemoteFileBean getComparisonFile() {
        return comparisonFile;
    }

    public int getStatus() {
        return status;
    }
}
