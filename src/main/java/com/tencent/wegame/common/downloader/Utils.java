/*
 * Small file and header helpers for the downloader: reading a header from a possibly null OkHttp
 * response, closing without errors, reading a whole file as text and copying one file to another.
 */
package com.tencent.wegame.common.downloader;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

final class Utils {
    private Utils() {
    }

    static String getHeader(Response response, String name) {
        // A null response gives null, as an absent header does.
        return response == null ? null : response.header(name);
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }

    /** The file's text; null when it can't be read. */
    static String readFileToString(File file, String charset) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length at that moment; a file that grows is read
            // only to that length, and one that shrinks stops early.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            // Only the bytes actually read are decoded. "utf8" in any case is mapped to UTF-8; an
            // unsupported name throws an IOException, so the method returns null.
            return new String(data, 0, off, "utf8".equalsIgnoreCase(charset) ? "UTF-8" : charset);
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies src to dst; an existing dst is replaced only when overwrite is set. */
    static void copyFile(File src, File dst, boolean overwrite) throws IOException {
        // With overwrite unset, an existing dst is left as it is and nothing is reported.
        if (dst.exists() && !overwrite) {
            return;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder still does not exist, opening the
            // output stream throws.
            parent.mkdirs();
        }
        // Both streams are closed even when copying fails; dst may then be left holding part of
        // src.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
