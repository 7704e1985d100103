/*
 * Turns a URL string into a Uri, treating absolute file paths as file URIs and empty or null input
 * as null.
 */
package com.tencent.bible.vangogh;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 *
 * 提供针对url解析的帮助方法。
 *
 */
public class UriUtils {

    /**
     * 返回根据url生成的uri。
     */
    public static Uri toUri(String url) {
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = url.startsWith(File.separator) ? Uri.parse("file://" + url) : Uri.parse(url);
        }

        return uri;
    }
}
