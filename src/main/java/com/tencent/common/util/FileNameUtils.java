/*
 * File helpers that give a path's bare name, write a bitmap to a file and compute a stream's MD5.
 * Failures come back as "" or false instead of exceptions.
 */
package com.tencent.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The file's name without folder and extension. */
    public static String getName(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        // The test dot > 0 keeps names that start with a dot, so "/a/.nomedia" stays ".nomedia",
        // while "photo.tar.gz" loses only ".gz".
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String toFileName(String path) {
        return getName(path);
    }

    /** Writes the bitmap; false when it couldn't. */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // Creates missing folders. If that fails, opening the file throws FileNotFoundException,
        // an IOException, so the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress itself returns false when the bitmap can't be encoded.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The lower-case hex MD5 of the stream's bytes (the stream is closed); "" when it can't be read. */
    public static String getMd5(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // Reads the stream to its end in 8 KB chunks.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return Md5Utils.hex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        } finally {
            try {
                // The stream is closed whether or not reading succeeded, so the caller can't use
                // it afterwards.
                in.close();
            } catch (IOException ignored) {
                // closed anyway
            }
        }
    }
}
