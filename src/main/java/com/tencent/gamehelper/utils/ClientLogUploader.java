/*
 * Gathers log files from up to two folders and uploads them as one zip. zipAndUpload first builds
 * the zip through zip, then posts it through post; copy streams bytes for both steps and closes
 * its input each time. Any IOException in either step is logged and turns into false. When
 * deleteZip is set, the zip is removed whether or not the upload worked.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

import com.tencent.common.log.TLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Sends the client's logs to the server when it asks for them (log switch, push notice 1001): the
 * files of the given folders (zips left out, a folder given twice read once) go into one zip at
 * zipPath, which is posted to url as the multipart file "file".
 */
public final class ClientLogUploader {
    private static final String TAG = "ClientLogUploader";

    private ClientLogUploader() {
    }

    /**
     * Returns true only when the server answers 200. Failures other than IOException are not
     * caught, but the finally block still deletes the zip.
     */
    public static boolean zipAndUpload(Context context, String firstDir, String secondDir, String zipPath, String url, boolean deleteZip) {
        File zip = new File(zipPath);
        try {
            zip(zip, firstDir, secondDir);
            return post(zip, url);
        } catch (IOException e) {
            TLog.e(TAG, "upload failed: " + e);
            return false;
        } finally {
            if (deleteZip) {
                zip.delete();
            }
        }
    }

    public static boolean upload(Context context, String firstDir, String secondDir, String zipPath, String url, boolean deleteZip) {
        return zipAndUpload(context, firstDir, secondDir, zipPath, url, deleteZip);
    }

    static void zip(File zip, String... dirs) throws IOException {
        Set<File> files = new LinkedHashSet<>();
        for (String dir : dirs) {
            // Canonical paths make one folder named by two different paths list the same files. A
            // null folder, or one listFiles cannot read, adds nothing.
            File[] list = dir == null ? null : new File(dir).getCanonicalFile().listFiles();
            if (list == null) {
                continue;
            }
            for (File f : list) {
                if (f.isFile() && !f.getName().endsWith(".zip")) {
                    files.add(f.getCanonicalFile());
                }
            }
        }
        File parent = zip.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            Set<String> names = new LinkedHashSet<>();
            for (File f : files) {
                String name = f.getName();
                // Files from different folders may share a name, so later ones get a number
                // prefix. For a second "a.log", "a.log" is taken, so "1_a.log" is tried next and
                // used; a third would become "2_a.log".
                for (int i = 1; !names.add(name); i++) {
                    name = i + "_" + f.getName();
                }
                out.putNextEntry(new ZipEntry(name));
                copy(new FileInputStream(f), out);
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }

    private static boolean post(File zip, String url) throws IOException {
        // The boundary includes the current time so that it is unlikely to appear inside the zip's
        // bytes.
        String boundary = "----log" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + zip.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/zip\r\n\r\n");
            copy(new FileInputStream(zip), out);
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            // The request body is complete only after the closing boundary has been written and
            // flushed. Reading the response code is what waits for the server's answer.
            int code = conn.getResponseCode();
            TLog.i(TAG, "upload " + zip.getName() + ": " + code);
            return code == HttpURLConnection.HTTP_OK;
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            // copy closes only the input stream; the caller's output stays open for the rest of
            // the zip or the request body.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
