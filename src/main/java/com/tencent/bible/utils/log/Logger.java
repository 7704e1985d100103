/*
 * Sends each message at one of five levels, either to the printer set through setPrinter or, while
 * none is set, to logcat. The overloads that take values run format first, and those that take a
 * Throwable append its stack trace. Both then call the plain level method, which reads the shared
 * printer once and routes the message.
 */
package com.tencent.bible.utils.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * The framework's log. Messages go to the printer the app sets ({@link #setPrinter}), else to
 * logcat. A message followed by values is a format string ("count=%d").
 */
public final class Logger {
    /** Where the framework's log lines go. */
    public interface LogPrinter {
        void verbose(String tag, String msg);

        void debug(String tag, String msg);

        void info(String tag, String msg);

        void warn(String tag, String msg);

        void error(String tag, String msg);
    }

    /**
     * Volatile, so a printer set on one thread is seen by loggers on other threads; null means
     * logcat.
     */
    private static volatile LogPrinter printer;

    private Logger() {
    }

    public static void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void v(String tag, String msg) {
        // Read once into a local, so a setPrinter(null) racing between the check and the call
        // can't cause a NullPointerException.
        LogPrinter p = printer;
        if (p != null) {
            p.verbose(tag, msg);
        } else {
            // String.valueOf turns a null message into the text "null" before it reaches logcat.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        LogPrinter p = printer;
        if (p != null) {
            p.debug(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * With a Throwable as the third argument this overload wins over the varargs one, so the
     * throwable becomes a stack trace, not a format value.
     */
    public static void d(String tag, String msg, Throwable t) {
        d(tag, withTrace(msg, t));
    }

    public static void d(String tag, String format, Object... args) {
        d(tag, format(format, args));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogPrinter p = printer;
        if (p != null) {
            p.info(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public static void w(String tag, String msg) {
        LogPrinter p = printer;
        if (p != null) {
            p.warn(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String format, Object... args) {
        w(tag, format(format, args));
    }

    public static void e(String tag, String msg) {
        LogPrinter p = printer;
        if (p != null) {
            p.error(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        e(tag, withTrace(msg, t));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void log(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logFormat(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    private static String withTrace(String msg, Throwable t) {
        if (t == null) {
            return msg;
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        // Yields the message, a newline, then the trace as printStackTrace prints it, e.g. "save
        // failed\njava.io.IOException: ...\n\tat ...".
        return msg + '\n' + sw;
    }

    private static String format(String format, Object... args) {
        // Without values the text is returned untouched, so a plain "100%" is never parsed as a
        // format.
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            // Locale.US makes %.1f of 2.5 print "2.5" even on devices whose locale uses a decimal
            // comma.
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            // A mismatch such as ("count=%d", "x") throws; the fallback appends each value after a
            // space, giving "count=%d x".
            StringBuilder sb = new StringBuilder(format);
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
    }
}
