/*
 * Reads one query parameter from a URL string: a null URL gives an empty string, and a key that is
 * absent gives null.
 */
package com.tencent.gamehelper.utils;

import android.net.Uri;

public class UriUtils {

    public static String getQueryParameter(String url, String key) {
        return url == null ? "" : Uri.parse(url).getQueryParameter(key);
    }
}
