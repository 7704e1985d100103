package com.tencent.gamehelper;

import com.tencent.common.log.TLog;
import com.tencent.common.util.StorageConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the last crashes' data (saved by the crash handler, one file each in the log folder's
 * "crash" folder) so that the feedback and appeal forms can send them as "crashlog".
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    /** How many crashes are kept and sent; older ones are deleted when a new one is saved. */
    static final int MAX_LOGS = 3;

    private CrashReporter() {
    }

    private static File dir() {
        return new File(StorageConfig.getLogDir(), "crash");
    }

    /** The kept crash files, newest first. */
    private static File[] logs() {
        File[] files = dir().listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return b.getName().compareTo(a.getName());
            }
        });
        return files;
    }

    public static synchronized void saveCrashLog(String log) {
        File dir = dir();
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Zero-padded times sort by name in time order.
        File file = new File(dir, String.format("crash_%019d.txt", System.currentTimeMillis()));
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(String.valueOf(log).getBytes("UTF-8"));
        } catch (IOException e) {
            TLog.e(TAG, "saveCrashLog failed: " + e);
        } finally {
            close(out);
        }
        File[] files = logs();
        for (int i = MAX_LOGS; i < files.length; i++) {
            files[i].delete();
        }
    }

    /** The kept crashes, newest first, one a line; "" when there are none. */
    public static synchronized String readRecentCrashLogs() {
        StringBuilder sb = new StringBuilder();
        File[] files = logs();
        for (int i = 0; i < files.length && i < MAX_LOGS; i++) {
            InputStream in = null;
            try {
                in = new FileInputStream(files[i]);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(bytes.toString("UTF-8"));
            } catch (IOException e) {
                TLog.e(TAG, "readRecentCrashLogs failed: " + e);
            } finally {
                close(in);
            }
        }
        return sb.toString();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
