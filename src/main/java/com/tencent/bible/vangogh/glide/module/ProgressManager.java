/*
 * Routes download progress from OkHttp response bodies to listeners keyed by url string. getClient
 * builds a client whose network interceptor wraps each response body in a ProgressResponseBody
 * given the request url and the shared dispatcher, which looks that url up in the listener map and
 * forwards each event. addListener and removeListener edit the map under the class lock, while the
 * dispatcher relies on the synchronized map and lists.
 */
package com.tencent.bible.vangogh.glide.module;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.GlideException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Dispatches download progress to listeners registered per url.
 */
public class ProgressManager {

    /** client whose response bodies report progress */
    private static OkHttpClient client;
    /** map url to listener */
    private static Map<String, List<ProgressListener>> listeners = Collections.synchronizedMap(new HashMap<String, List<ProgressListener>>());

    private static final ProgressListener dispatcher = new ProgressListener() {
        @Override
        public void onProgress(String url, long bytesRead, long contentLength, boolean done, GlideException exception) {
            // Returns early when no url has listeners. The lookup below adds no entry for this url.
            if (listeners == null || listeners.size() == 0) {
                return;
            }

            List<ProgressListener> ls = listeners.get(url);
            if (ls != null) {
                // The list is copied so listeners may add or remove themselves during a callback
                // without disturbing this loop; null entries found in the copy are removed from
                // the live list.
                List<ProgressListener> copy = new ArrayList<ProgressListener>(ls);
                for (int i = 0; i < copy.size(); i++) {
                    ProgressListener l = copy.get(i);
                    if (l == null) {
                        ls.remove(l);
                    } else {
                        l.onProgress(url, bytesRead, contentLength, done, exception);
                    }
                }
            }
        }
    };

    /**
     * @return singleton instance of the OkHttpClient.
     */
    public static OkHttpClient getClient() {
        // Built once and reused; VangoghGlideModule passes this client to OkHttpUrlLoader.Factory
        // when no other loader is configured.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            // The key is request.url().toString(), OkHttp's canonical form, so a
                            // listener is reached only if it was registered under exactly that
                            // string.
                            return response.newBuilder()
                                    .body(new ProgressResponseBody(request.url().toString(), response.body(), dispatcher))
                                    .build();
                        }
                    })
                    .build();
        }

        return client;
    }

    public static synchronized void addListener(String url, ProgressListener listener) {
        if (listener == null) {
            return;
        }

        List<ProgressListener> ls = getListeners(url);
        // Duplicates are skipped by equals, and a null or empty url stores nothing because
        // getListeners returns null.
        if (ls != null && !ls.contains(listener)) {
            ls.add(listener);
        }
    }

    public static synchronized void removeListener(String url, ProgressListener listener) {
        if (listener == null) {
            return;
        }

        // For a url with no entry, getListeners creates one and the empty check below removes it
        // again, leaving the map as it was.
        List<ProgressListener> ls = getListeners(url);
        if (ls != null) {
            ls.remove(listener);
            if (ls.isEmpty()) {
                listeners.remove(url);
            }
        }
    }

    /**
     * Returns null for a null or empty url. Otherwise it creates and stores an empty list on first
     * lookup; removeListener drops the entry again once its list is empty.
     */
    private static List<ProgressListener> getListeners(String url) {
        if(TextUtils.isEmpty(url)) {
            return null;
        }

        List<ProgressListener> ls = listeners.get(url);
        if (ls == null) {
            ls = Collections.synchronizedList(new ArrayList<ProgressListener>());
            listeners.put(url, ls);
        }

        return ls;
    }
}
