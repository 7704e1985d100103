package com.tencent.bible.biz.reporterlog.upload;

import java.io.File;
import java.io.FileFilter;

/** Picks the log files of a folder by the time they were last written. */
public class LogFileReader {
    /** The unit of the upload windows: one hour, in ms. */
    public static final long timeUnit = 60L * 60L * 1000L;
    private static final LogFileReader instance = new LogFileReader();

    public static LogFileReader getInstance() {
        return instance;
    }

    /**
     * The files of the folder last written between startTime and endTime (seconds since 1970);
     * all of them when both are 0. Null when the folder can't be read.
     */
    public File[] getLogFiles(String dir, final long startTime, final long endTime) {
        if (dir == null) {
            return null;
        }
        return new File(dir).listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (!f.isFile()) {
                    return false;
                }
                if (startTime == 0 && endTime == 0) {
                    return true;
                }
                long t = f.lastModified() / 1000;
                return t >= startTime && t <= endTime;
            }
        });
    }
}
