/*
 * Unpacks a zip file entry by entry, copying each one through a single 8 KB buffer. The first
 * entry that would land outside the folder stops the work with false, but files written before it
 * stay.
 */
package com.tencent.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
    private ZipUtil() {
    }

    /** Unpacks the archive into the folder; false on any error or an entry that leaves the folder. */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator keeps a sibling such as "/out2" from passing the prefix test
            // for "/out"; canonical paths resolve ".." before the test.
            String root = dest.getCanonicalPath() + File.separator;
            byte[] buf = new byte[8192];
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                File f = new File(dest, e.getName());
                if (!f.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Entries may come without their folder entries, so the parents are made here.
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException ex) {
            return false;
        }
    }
}
