/*
 * Deletes files and whole folder trees and packs a list of files into a flat zip archive.
 * deleteFile empties each folder depth first before removing the folder itself. The File overload
 * of zipFiles opens the target stream and hands it to the stream overload, which closes it along
 * with the zip.
 */
package com.tencent.bible.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file or a folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles can return null for an unreadable folder; the loop is then skipped and the
        // final delete fails, giving false.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File c : children) {
                // A child's result is not checked here; a child left behind shows up as false when
                // its non-empty parent can't be removed.
                deleteFile(c);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        // A null path counts as nothing to delete, so it gives true.
        return path == null || deleteFile(new File(path));
    }

    /** Packs the files (not folders) into a zip archive, each under its own name; false on an error. */
    public static boolean zipFiles(File[] files, File zipFile) {
        try {
            return zipFiles(files, new FileOutputStream(zipFile));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean zipFiles(File[] files, OutputStream out) {
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                if (f == null || !f.isFile()) {
                    continue;
                }
                // Entries carry only the file name, so two files with the same name make
                // putNextEntry throw, and the whole call returns false.
                zip.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        zip.write(buf, 0, n);
                    }
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
