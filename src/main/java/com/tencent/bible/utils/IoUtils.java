/*
 * Closes a resource, skipping null and swallowing any IOException from close, so callers can use
 * it in finally blocks.
 */
package com.tencent.bible.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
