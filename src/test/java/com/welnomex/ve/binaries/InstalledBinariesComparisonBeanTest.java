/*
 * Checks how an installed-binaries comparison sorts the files under one root into matched, like,
 * unlike, missing and extra lists. Files with controlled contents and modification times are
 * written into two temporary directories. A data collector is started on each, and each
 * collector's root binaries are wrapped as a remote file system. For each list, the test then
 * asserts which key it holds and that every entry carries that list's status. The five jar names
 * cover equal files, same size at a later time, a different size, a file only on the authoritative
 * side and a file only on the other side.
 */
package com.welnomex.ve.binaries;

import static org.junit.Assert.assertEquals;

import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.common.database.TestDatabase;
import com.welnomex.octigate.runtime.RemoteFileBean;
import com.welnomex.octigate.runtime.RemoteFileSystemBean;
import com.welnomex.octigate.runtime.RuntimeManagerBean;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.stub.dc.DataCollector;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.Test;

/** Two data-collector stand-ins, T193.1 (authoritative) and T194.1, whose shop.ear differ. */
public class InstalledBinariesComparisonBeanTest {

    /**
     * Creates the parent directories, writes the text as UTF-8 and sets the modification time, so
     * size and time are fully under the test's control.
     */
    static void write(File root, String path, String text, long modified) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        file.setLastModified(modified);
    }

    /**
     * The root binaries come from the runtime manager for this probe id; the result of get() is
     * cast to a RemoteFileBean array.
     */
    static RemoteFileSystemBean fileSystem(String probeId) throws Exception {
        RemoteFileSystemBean fs = new RemoteFileSystemBean();
        fs.setServerId(probeId);
        fs.setRootBinaries((RemoteFileBean[]) new RuntimeManagerBean().getRootBinaries(probeId, 10).get());
        return fs;
    }

    /**
     * Asserts that every comparison has the given status and collects the keys from one side into
     * a TreeSet, so toString gives a sorted, stable "[a, b]".
     */
    static String keys(ArrayList comparisons, boolean authoritative, int status) {
        TreeSet keys = new TreeSet();
        for (Object c : comparisons) {
            RemoteFileComparisonBean comparison = (RemoteFileComparisonBean) c;
            assertEquals(status, comparison.getStatus());
            keys.add((authoritative ? comparison.getAuthoritativeFile() : comparison.getComparisonFile()).getKey());
        }
        return keys.toString();
    }

    @Test
    public void filesOfTheSameRootsAreSortedBySizeAndTimeIntoFiveLists() throws Exception {
        TestDatabase.url();
        ServerManagerTest.useKernel();
        // The database, kernel and codebase are set before the collectors start.
        System.setProperty("kernel.codebase", "file:target/classes/");
        File a = Files.createTempDirectory("t193").toFile(), b = Files.createTempDirectory("t194").toFile();
        long t = 1600000000000L;
        write(a, "shop.ear/lib/same.jar", "12345", t);
        write(b, "shop.ear/lib/same.jar", "12345", t);
        // touched.jar has the same 5-byte size on both sides but is 60000 ms newer on T194.1,
        // which makes it a like file.
        write(a, "shop.ear/lib/touched.jar", "12345", t);
        write(b, "shop.ear/lib/touched.jar", "54321", t + 60000);
        // grown.jar is 5 bytes against 6, which makes it unlike even though the times are equal.
        write(a, "shop.ear/lib/grown.jar", "12345", t);
        write(b, "shop.ear/lib/grown.jar", "123456", t);
        write(a, "shop.ear/lib/gone.jar", "1", t);
        write(b, "shop.ear/lib/new.jar", "1", t);
        DataCollector one = DataCollector.start("SUNOS", "T193.1", a), two = DataCollector.start("SUNOS", "T194.1", b);
        try {
            InstalledBinariesComparisonBean comparison = new InstalledBinariesComparisonBean();
            comparison.setAuthoritativeFS(fileSystem("T193.1"));
            comparison.setComparisonFS(fileSystem("T194.1"));
            // Only archives under shop.ear are searched.
            comparison.setSearchParameters(new String[] {"shop.ear"}, RemoteFile.ARCHIVE);

            assertEquals("[shop.ear/lib/same.jar]", keys(comparison.getMatchedFiles(), true, 1001));
            assertEquals("[shop.ear/lib/touched.jar]", keys(comparison.getLikeFiles(), false, 1002));
            assertEquals("[shop.ear/lib/grown.jar]", keys(comparison.getUnlikeFiles(), true, 1003));
            // Missing files exist only on the authoritative side, so their keys are read from
            // there; extra files are read from the comparison side.
            assertEquals("[shop.ear/lib/gone.jar]", keys(comparison.getMissingFiles(), true, 1004));
            assertEquals("[shop.ear/lib/new.jar]", keys(comparison.getExtraFiles(), false, 1005));
        } finally {
            // Both collectors leave even when an assertion fails.
            one.leave();
            two.leave();
        }
    }
}
