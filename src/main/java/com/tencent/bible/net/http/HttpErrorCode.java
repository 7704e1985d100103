/*
 * Maps a failure to one int. A StatusException yields its HTTP status unchanged, network
 * exceptions get a code from 30001 to 30005 by type, and anything else gives UNKNOWN.
 */
package com.tencent.bible.net.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Error codes of failed requests: an HTTP status stays as it is, an exception gets a code of
 * its kind.
 */
public class HttpErrorCode {
    public static final int UNKNOWN = -1;
    public static final int UNKNOWN_HOST = 30001;
    public static final int CONNECT_FAILED = 30002;
    public static final int SSL_ERROR = 30003;
    public static final int IO_ERROR = 30004;
    public static final int TIMEOUT = 30005;

    /** A reply whose status is no success. */
    public static class StatusException extends IOException {
        /**
         * The reply's status, for example 404, which fromException returns as the error code
         * itself.
         */
        public final int statusCode;

        public StatusException(int statusCode) {
            super("HTTP " + statusCode);
            this.statusCode = statusCode;
        }
    }

    public static int fromStatusCode(int statusCode) {
        return statusCode;
    }

    /**
     * Order matters: SocketTimeoutException is an InterruptedIOException, and
     * UnknownHostException, ConnectException and SSLException are IOExceptions. The specific
     * checks must therefore come before the general IO_ERROR test.
     */
    public static int fromException(Throwable e) {
        if (e instanceof StatusException) {
            return fromStatusCode(((StatusException) e).statusCode);
        }
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (e instanceof SSLException) {
            return SSL_ERROR;
        }
        // Other InterruptedIOExceptions, such as an interrupted read, skip this test and count as
        // TIMEOUT on the last line. A non-IO exception such as a RuntimeException gives UNKNOWN.
        if (e instanceof IOException && !(e instanceof InterruptedIOException)) {
            return IO_ERROR;
        }
        return e instanceof InterruptedIOException ? TIMEOUT : UNKNOWN;
    }
}
