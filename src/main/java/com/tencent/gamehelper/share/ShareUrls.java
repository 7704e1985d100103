/*
 * Share parameters carrying URLs, either a list kept by reference or one URL wrapped in a new
 * list.
 */
package com.tencent.gamehelper.share;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 可以发送URL的 ShareParam
 */
public class ShareUrls extends ShareParams {
    private ArrayList<String> urls;

    public ShareUrls(ArrayList<String> candidate) {
        this.urls = candidate;
    }

    public ShareUrls(String url) {
        // A null or empty URL leaves urls null, which the helpers below treat as having no URLs.
        if (!TextUtils.isEmpty(url)) {
            urls = new ArrayList<>();
            urls.add(url);
        }
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public boolean isSingleUrl() {
        // For example, one URL gives true, while a null list or two URLs give false.
        return urls != null && urls.size() == 1;
    }

    public String getFirstUrl() {
        return urls != null && urls.size() > 0 ? urls.get(0) : "";
    }
}
