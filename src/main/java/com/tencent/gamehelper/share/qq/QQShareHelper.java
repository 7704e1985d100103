/*
 * Packs separate share fields into a ShareRequest and dispatches it as type 5, so the share runs
 * only if a handler for that type was registered. The shorter overload passes no callback.
 */
package com.tencent.gamehelper.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareDispatcher;
import com.tencent.gamehelper.share.ShareRequest;

/**
 * QQ分享封装
 */
public class QQShareHelper {

    public static void share(Activity activity, String title, String summary, String targetUrl, String imageUrl, Bundle bundle, long roleId) {
        share(activity, title, summary, targetUrl, imageUrl, bundle, roleId, null);
    }

    public static void share(Activity activity, String title, String summary, String targetUrl, String imageUrl, Bundle bundle, long roleId, ShareCallback shareCallback) {
        ShareRequest request = new ShareRequest();
        request.title = title;
        request.summary = summary;
        request.targetUrl = targetUrl;
        // The image URL is added even when null or empty, so the list always holds exactly one
        // entry.
        request.imageUrls.add(imageUrl);
        request.bundle = bundle;
        // A new Bundle is made only when none was passed; a caller's own bundle is modified in
        // place by the putLong below.
        if (request.bundle == null) {
            request.bundle = new Bundle();
        }
        request.bundle.putLong("__roleId", roleId);
        ShareDispatcher.getInstance().dispatch(activity, 5, request, shareCallback);
    }
}
