package com.tencent.gamehelper.ui.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.common.log.TLog;

/**
 * Watches for a screenshot that the user takes while a page is shown (a new image in the media
 * store whose path names a screenshot) so that the page can offer to share it: the callback hears
 * the picture's path, and getSharePath gives the last one. Watching ends with release.
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";
    /** Only an image added this many seconds ago or less counts as just taken. */
    private static final long MAX_AGE_SECONDS = 10;
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture", "截屏", "截图"};

    public interface ShareCallback {
        void onShareComplete(String path);
    }

    private ContentResolver resolver;
    private ShareCallback callback;
    private String sharePath;
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            onImagesChanged();
        }
    };

    public ShareHelper(Activity activity) {
        resolver = activity.getContentResolver();
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /** The path of the last screenshot seen, or null. */
    public String getSharePath() {
        return sharePath;
    }

    public void release() {
        if (resolver != null) {
            resolver.unregisterContentObserver(observer);
            resolver = null;
        }
        callback = null;
    }

    private void onImagesChanged() {
        if (resolver == null) {
            return;
        }
        String path = latestScreenshot(resolver);
        if (path != null && !path.equals(sharePath)) {
            sharePath = path;
            if (callback != null) {
                callback.onShareComplete(path);
            }
        }
    }

    /** The newest image of the store when it is a screenshot taken just now; else null. */
    static String latestScreenshot(ContentResolver resolver) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            if (TextUtils.isEmpty(path) || System.currentTimeMillis() / 1000 - added > MAX_AGE_SECONDS) {
                return null;
            }
            String lower = path.toLowerCase();
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    return path;
                }
            }
            return null;
        } catch (RuntimeException e) {
            // no permission to read the media store: no screenshot can be seen
            TLog.e(TAG, "query screenshots failed", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
