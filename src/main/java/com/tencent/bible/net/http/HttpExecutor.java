/*
 * Carries one request from its connector to its callback on the calling thread. Each loop pass
 * checks for cancellation and makes one attempt. Any reply, whatever its status, ends the loop, so
 * only thrown exceptions lead to a retry, and only if the request's strategy allows one. Execution
 * hands the last exception to that strategy.
 */
package com.tencent.bible.net.http;

import android.content.Context;

import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.net.http.strategy.NetworkStrategy;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeoutException;

/**
 * Runs a request through its connector, retries it while its strategy allows, and reports the
 * end to its callback: success for a 2xx reply, failure for another status or an error.
 */
public class HttpExecutor {
    /** One run of a request; the exception of its last attempt. */
    public static class Execution {
        private final HttpRequest request;
        /**
         * Set by execute before each shouldRetry call, so the strategy can judge by the kind of
         * failure.
         */
        private Throwable exception;

        public Execution(HttpRequest request) {
            this.request = request;
        }

        public HttpRequest getRequest() {
            return request;
        }

        public Throwable getException() {
            return exception;
        }
    }

    public static void execute(Context context, HttpRequest request, RequestConfig config, RequestHandle handle) {
        HttpCallback callback = request.getCallback();
        Execution execution = new Execution(request);
        int count = 0;
        while (true) {
            // Cancellation is checked before each attempt, not during one. A cancelled handle ends
            // the run with onCancel and no other callback.
            if (handle != null && handle.isCancelled()) {
                if (callback != null) {
                    callback.onCancel(request);
                }
                return;
            }
            count++;
            try {
                HttpResponse response = request.getConnector().connect(context, request, config);
                // For example, 204 counts as success, while 304 or 500 become a failure whose
                // response carries a StatusException with that code.
                int code = response.getBody().code;
                if (callback != null) {
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(request, response);
                    } else {
                        response.setError(new HttpErrorCode.StatusException(code));
                        callback.onFailure(request, response);
                    }
                }
                return;
            } catch (Exception e) {
                execution.exception = e;
                NetworkStrategy strategy = request.getStrategy();
                // count is the number of attempts made so far, so the first failure asks
                // shouldRetry with 1 and the second with 2. Without a strategy, or with retries
                // disabled, the first exception ends the run.
                if (strategy != null && strategy.isRetryEnabled() && strategy.shouldRetry(execution, count)) {
                    continue;
                }
                if (callback != null) {
                    if (e instanceof InterruptedIOException || e instanceof TimeoutException) {
                        callback.onTimeout(request);
                    } else {
                        HttpResponse response = new HttpResponse();
                        response.setError(e);
                        callback.onFailure(request, response);
                    }
                }
                return;
            }
        }
    }
}
