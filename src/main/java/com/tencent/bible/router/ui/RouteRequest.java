/*
 * Carries the Context, Uri, extras Bundle, callback and request code of one route, filled in
 * through the nested Builder and read back through getters.
 */
package com.tencent.bible.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

public class RouteRequest {
    /**
     * The request keeps the builder itself rather than copying its fields, so setter calls on the
     * builder after build() still change what the getters return.
     */
    private Builder builder;

    private RouteRequest(Builder builder) {
        this.builder = builder;
    }

    public Context getContext() {
        return this.builder.context;
    }

    public Bundle getBundle() {
        return this.builder.extras;
    }

    /**
     * Merges the given bundle into the extras, creating an empty Bundle first if none was set; a
     * null argument is ignored, and on duplicate keys the new values replace the old. A Bundle
     * passed to setExtras is changed in place.
     */
    public void addExtras(Bundle bundle) {
        if (bundle != null) {
            if (this.builder.extras == null) {
                this.builder.extras = new Bundle();
            }
            this.builder.extras.putAll(bundle);
        }
    }

    public RouteCallback getCallback() {
        return this.builder.callback;
    }

    public Uri getUri() {
        return this.builder.uri;
    }

    public int getRequestCode() {
        return this.builder.requestCode;
    }

    public static class Builder {
        private Bundle extras;
        private RouteCallback callback;
        private Uri uri;
        private Object data;
        /**
         * Stays -1 unless setRequestCode is called.
         */
        private int requestCode = -1;
        private ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setExtras(Bundle bundle) {
            this.extras = bundle;
            return this;
        }

        public Builder setCallback(RouteCallback routeCallback) {
            this.callback = routeCallback;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setData(Object obj) {
            this.data = obj;
            return this;
        }

        public Builder setRequestCode(int i) {
            this.requestCode = i;
            return this;
        }

        public RouteRequest build() {
            return new RouteRequest(this);
        }
    }
}
