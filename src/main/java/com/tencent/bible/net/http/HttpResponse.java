/*
 * Holds what a request ended with: a Body with the status, one value per header name and the data,
 * plus the error when it failed.
 */
package com.tencent.bible.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * A reply: its body (status code, headers, bytes) and, when it failed, the error.
 */
public class HttpResponse {
    public static class Body {
        public int code;
        public Map<String, String> headers = new HashMap<>();
        public Object data;
    }

    public static class Error {
        private final Throwable exception;

        public Error(Throwable exception) {
            this.exception = exception;
        }

        public Throwable getException() {
            return exception;
        }
    }

    /**
     * Starts as an empty Body with code 0, which is what a failure without any reply reports.
     */
    private Body body = new Body();
    private Error error;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Error getError() {
        return error;
    }

    public void setError(Throwable exception) {
        this.error = new Error(exception);
    }
}
