/*
 * Base for each share platform action. run first records the platform type as the request code and
 * takes the context as an Activity when it is one, then hands the params to a subclass method.
 * Bitmaps in a ShareImages are written to cache files first, so subclasses only ever receive URL
 * lists. getRoleId lets subclasses read the role id carried in a params bundle.
 */
package com.tencent.gamehelper.init.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareCallbackRegistry;
import com.tencent.gamehelper.share.ShareHandler;
import com.tencent.gamehelper.share.ShareImages;
import com.tencent.gamehelper.share.ShareParams;
import com.tencent.gamehelper.share.ShareRequest;
import com.tencent.gamehelper.share.ShareUrls;
import com.tencent.gamehelper.ui.share.ShareUtil;

import java.util.ArrayList;

/**
 * run is final and routes by the runtime type of params; subclasses only supply the webpage
 * and image-URL paths. Params of any other type are ignored.
 */
public abstract class AbstractShareHandler implements ShareHandler.ShareAction {

    protected abstract void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback);
    protected abstract void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback);

    /**
     * Returns null when there are no images, which makes run skip sharing. A bitmap whose save
     * gives an empty path is dropped. If every save fails, the result is a non-null, empty
     * ShareUrls that is still passed on.
     */
    private ShareUrls encodeImages(ShareImages images) {
        if (images == null) return null;
        ArrayList<Bitmap> bitmapList = images.getImages();
        if (bitmapList == null || bitmapList.isEmpty()) return null;
        ArrayList<String> imagePaths = new ArrayList<>();
        for (Bitmap bitmap : bitmapList) {
            String path = ShareUtil.saveBitmapToCache(bitmap);
            if (!TextUtils.isEmpty(path)) {
                imagePaths.add(path);
            }
        }
        return new ShareUrls(imagePaths);
    }

    @Override
    public final void run(Context context, int platformType, ShareParams params, ShareCallback callback) {
        // Set before dispatch, even when params match none of the branches below.
        ShareCallbackRegistry.getInstance().setRequestCode(platformType);
        // Null for a non-Activity context. Several subclasses return early on a null activity, so
        // such a context makes those platforms do nothing.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (params instanceof ShareRequest) {
            boolean isToFlagChat = false;
            // A missing bundle or a missing "toFlag" key leaves the flag false.
            if (((ShareRequest) params).bundle != null && ((ShareRequest) params).bundle.getBoolean("toFlag", false)) {
                isToFlagChat = true;
            }
            shareWebpage(activity, isToFlagChat, (ShareRequest) params, callback);
        } else if (params instanceof ShareImages) {
            ShareUrls shareImages = encodeImages((ShareImages) params);
            if (shareImages != null) {
                shareImageUrls(activity, shareImages, callback);
            }
        } else if (params instanceof ShareUrls) {
            shareImageUrls(activity, (ShareUrls) params, callback);
        }
    }

    /**
     * params must be non-null. Returns -1 when there is no bundle or no "__roleId" key.
     */
    protected static long getRoleId(ShareParams params) {
        if (params.bundle != null && params.bundle.containsKey("__roleId")) {
            return params.bundle.getLong("__roleId");
        }
        return -1L;
    }
}
