/*
 * Unchecked, so database failures need no throws clause; keeps the cause.
 */
package com.tencent.bible.db.exception;

/** A failed database operation. */
public class DBException extends RuntimeException {
    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
