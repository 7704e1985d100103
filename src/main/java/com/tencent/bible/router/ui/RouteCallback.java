/*
 * Hooks a router caller can supply: an intercept check on a Uri plus navigate, error and success
 * notifications.
 */
package com.tencent.bible.router.ui;

import android.content.Context;
import android.net.Uri;

public interface RouteCallback {
    boolean shouldIntercept(Context context, Uri uri);

    void onNavigate(Context context, RouteRequest routeRequest);

    void onError(Context context, Uri uri, Throwable th);

    void onSuccess(Context context, Uri uri);
}
