/*
 * Closes a Closeable through IoUtils, and closes a Cursor only when it is non-null and not yet
 * closed.
 */
package com.tencent.bible.utils;

import android.database.Cursor;

import java.io.Closeable;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static void closeQuietly(Closeable c) {
        IoUtils.closeQuietly(c);
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
