/*
 * Static logging front end. Each call is checked against a shared level and written to logcat with
 * the matching priority. Once enableFileAppender has set a log file, the call is also formatted
 * into a timestamped line that one background thread appends to that file. The level and the file
 * are volatile fields read by any calling thread. The executor is created once and kept across
 * later enableFileAppender calls, which only switch the file. File writes happen in call order and
 * keep disk I/O off the caller's thread.
 */
package com.tencent.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's log: writes to logcat at or above the set {@link Level} and, once
 * {@link #enableFileAppender} ran, also appends each line to a log file.
 */
public final class TLog {
    /**
     * Messages whose level ordinal is below this one are dropped. It starts at VERBOSE, so every
     * shown method's messages pass until setLevel or enableFileAppender raises it.
     */
    private static volatile Level level = Level.VERBOSE;
    private static volatile File logFile;
    private static ExecutorService fileWriter;

    private TLog() {
    }

    public static void setLevel(Level newLevel) {
        // A null level is ignored, so the field is never null and write can always compare
        // ordinals.
        if (newLevel != null) {
            level = newLevel;
        }
    }

    public static Level getLevel() {
        return level;
    }

    /** Appends the log to dir/fileName; in debug builds every level is kept, else from INFO up. */
    public static synchronized void enableFileAppender(Context context, boolean debug, String fileName, String dir) {
        // Missing names, or a folder that can't be created, leave file logging as it was,
        // including any file set earlier.
        if (dir == null || fileName == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        if (fileWriter == null) {
            fileWriter = Executors.newSingleThreadExecutor();
        }
        // Set after the executor: a thread that logs meanwhile and sees the file also sees the executor.
        logFile = new File(folder, fileName);
        // The level only goes up: a non-debug call moves VERBOSE or DEBUG to INFO but leaves WARN
        // or ERROR as set.
        if (!debug && level.ordinal() < Level.INFO.ordinal()) {
            level = Level.INFO;
        }
    }

    public static void v(String tag, String msg) {
        write(Level.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        write(Level.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String format, Object... args) {
        write(Level.DEBUG, tag, format(format, args), null);
    }

    public static void i(String tag, String msg) {
        write(Level.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        write(Level.INFO, tag, msg, t);
    }

    public static void i(String tag, String format, Object... args) {
        write(Level.INFO, tag, format(format, args), null);
    }

    public static void w(String tag, String msg) {
        write(Level.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        write(Level.WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        write(Level.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        write(Level.ERROR, tag, msg, t);
    }

    public static void e(String tag, Throwable t) {
        // A null throwable gives the message "null" in the log.
        write(Level.ERROR, tag, t == null ? null : t.getMessage(), t);
    }

    /** A fatal message: always written. */
    public static void f(String tag, String msg) {
        write(Level.ERROR, tag, msg, null);
    }

    public static void printStackTrace(Throwable t) {
        write(Level.ERROR, "TLog", t == null ? null : t.toString(), t);
    }

    /** Joins a message with the values that follow it: %-placeholders are filled, else the values are appended. */
    private static String format(String format, Object... args) {
        // With no values or no format, the format is returned unchanged, null included; write
        // later prints a null message as "null".
        if (args == null || args.length == 0 || format == null) {
            return format;
        }
        // Only strings containing % are tried as format strings. String.format drops extra values,
        // so ("%s", a, b) gives just a. A bad pattern such as "rate 50%" throws and falls through,
        // giving "rate 50% x" for the value x.
        if (format.contains("%")) {
            try {
                return String.format(Locale.US, format, args);
            } catch (RuntimeException ignored) {
                // not a format string: append the values below
            }
        }
        // Without placeholders each value is appended after a space, so ("user", 5) gives "user
        // 5".
        StringBuilder sb = new StringBuilder(format);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    private static void write(Level msgLevel, String tag, String msg, Throwable t) {
        // Compares ordinals: with level INFO (3), DEBUG (2) is dropped and WARN (4) passes. ERROR
        // is the highest level, so e, f and printStackTrace always pass.
        if (msgLevel.ordinal() < level.ordinal()) {
            return;
        }
        String text = msg == null ? "null" : msg;
        switch (msgLevel) {
            case VERBOSE: Log.v(tag, text, t); break;
            case DEBUG: Log.d(tag, text, t); break;
            case INFO: Log.i(tag, text, t); break;
            case WARN: Log.w(tag, text, t); break;
            default: Log.e(tag, text, t); break;
        }
        // The file is read once into a local, so the whole write uses one file even if
        // enableFileAppender switches it meanwhile.
        final File file = logFile;
        if (file == null) {
            return;
        }
        // Each line holds a millisecond timestamp, then the level's first letter, the tag and the
        // text, as in "W/Net: timeout". A new SimpleDateFormat is made each time because that
        // class isn't thread-safe.
        StringBuilder line = new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(msgLevel.name().charAt(0)).append('/').append(tag).append(": ").append(text).append('\n');
        if (t != null) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            line.append(sw);
        }
        final String out = line.toString();
        // The single writer thread opens the file in append mode for each line, so lines from all
        // threads stay whole and in call order, and a failed write loses only that line.
        fileWriter.execute(new Runnable() {
            @Override
            public void run() {
                try (FileWriter w = new FileWriter(file, true)) {
                    w.write(out);
                } catch (IOException ignored) {
                    // the log must never break the caller
                }
            }
        });
    }
}
