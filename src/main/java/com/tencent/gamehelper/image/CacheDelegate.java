/*
 * Forwards each call to the WebNavigator held by ServiceRegistry. When no navigator is registered,
 * the init overloads do nothing and getLocalPath returns null.
 */
package com.tencent.gamehelper.image;

import android.content.Context;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.analytics.ServiceRegistry;

public class CacheDelegate {

    public static void init(Context context, Callback callback) {
        ServiceRegistry.WebNavigator navigator = ServiceRegistry.getWebNavigator();
        if (navigator != null) {
            navigator.openWithCallback(context, callback);
        }
    }

    public static void init(Context context) {
        ServiceRegistry.WebNavigator navigator = ServiceRegistry.getWebNavigator();
        if (navigator != null) {
            navigator.openHome(context);
        }
    }

    public static String getLocalPath(String rawUrl) {
        ServiceRegistry.WebNavigator navigator = ServiceRegistry.getWebNavigator();
        // Callers must handle null, which comes back when no navigator is registered; otherwise
        // the result is whatever resolveUrl returns for rawUrl.
        return navigator != null ? navigator.resolveUrl(rawUrl) : null;
    }
}
