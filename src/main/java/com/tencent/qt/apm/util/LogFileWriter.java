package com.tencent.qt.apm.util;

import com.tencent.common.util.StorageConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends the monitors' findings to apm.log in the app's log folder; once the file passes the
 * limit (bytes) it starts again.
 */
public final class LogFileWriter {
    private static final StringBuilder pending = new StringBuilder();
    private static long limit = 1024 * 1024;

    private LogFileWriter() {
    }

    public static synchronized void setLimit(long bytes) {
        if (bytes > 0) {
            limit = bytes;
        }
    }

    public static synchronized void write(String text) {
        pending.append(text).append('\n');
        if (pending.length() > 8 * 1024) {
            flush();
        }
    }

    public static synchronized void flush() {
        if (pending.length() == 0) {
            return;
        }
        File file = new File(StorageConfig.getLogDir(), "apm.log");
        boolean append = file.length() < limit;
        try (FileWriter w = new FileWriter(file, append)) {
            w.write(pending.toString());
        } catch (IOException ignored) {
            // the monitors go on without their log file
        }
        pending.setLength(0);
    }
}
