/*
 * Loads a list of image URLs through ImageSaver and returns them to one callback in the same order
 * as the URLs. A results list pre-filled with nulls is shared by all the per-URL callbacks. Each
 * load writes its own slot, and the load that fills the last null slot delivers the list, either
 * directly or after scaling on an AsyncTask. A failed URL calls onFailed on its own; its slot
 * stays null, so the list is then never delivered.
 */
package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.common.log.TLog;
import com.tencent.common.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 批量获取图片,并对图片经行缩放
 * 图片按照原始顺序返回
 *
 * </pre>
 */
public class ImageListSaver {
    /**
     * Volatile so the double-checked lazy init in getInstance publishes a fully built instance.
     */
    private static volatile ImageListSaver instance;

    public static ImageListSaver getInstance() {
        if (instance == null) {
            synchronized (ImageListSaver.class) {
                if (instance == null) {
                    instance = new ImageListSaver();
                }
            }
        }
        return instance;
    }

    public void loadAll(List<String> urls, final ImageListCallback callback) {
        // -1 for both sizes makes the completion path skip scaling and deliver the raw bitmaps.
        this.loadAllScaled(urls, -1, -1, callback);
    }

    public void loadAllScaled(List<String> urls, final int width, final int height, final ImageListCallback callback) {
        //控制图片顺序
        final List<Bitmap> results = new ArrayList<>();
        // Pre-sizing with nulls lets each callback set its slot by index in whatever order loads
        // finish; a null also marks a slot as still pending.
        for (int i = 0; i < urls.size(); i++) {
            results.add(null);
        }
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            final int index = i;
            ImageSaver.getInstance().loadBitmap(url, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoaded(String url, Bitmap value) {
                    results.set(index, value);
                    // Delivery happens only when no slot is null; for an empty URL list no load
                    // starts, so the callback is never called.
                    for (Bitmap result : results) {
                        if (result == null) {
                            return;
                        }
                    }
                    // Only a negative size skips scaling; 0 or a single positive size goes through
                    // the merge task, which works out the missing side.
                    if (width < 0 || height < 0) {
                        callback.onLoaded(results);
                    } else {
                        newMergeTask().execute(results, width, height, callback);
                    }
                }

                @Override
                public void onFailed(String url, Exception e) {
                    if (callback != null) {
                        callback.onFailed(url);
                    }
                }

                @Override
                public void onStart(String url) {
                }

                @Override
                public void onProgress(String url, float progress) {
                }
            });
        }
    }

    /**
     * Builds a one-shot AsyncTask whose params are (bitmap list, width, height, callback). The
     * callback is captured in the background step and used in onPostExecute on the main thread.
     */
    AsyncTask<Object, Void, Boolean> newMergeTask() {
        return new AsyncTask<Object, Void, Boolean>() {
            private ImageListCallback callback = null;
            private List<Bitmap> bitmaps = new ArrayList<>();

            @Override
            protected Boolean doInBackground(Object... params) {
                return mergeBitmaps(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                deliver(result);
            }

            protected Boolean mergeBitmaps(Object... params) {
                try {
                    List<Bitmap> list = (List<Bitmap>) params[0];
                    int width = (int) params[1];
                    int height = (int) params[2];
                    callback = (ImageListCallback) params[3];
                    int thumbnailWidth;
                    int thumbnailHeight;
                    for (Bitmap value : list) {
                        thumbnailWidth = width;
                        thumbnailHeight = height;
                        // The missing side follows the aspect ratio with rounding: width 100 for a
                        // 400x300 bitmap gives height (int)(100*300/400+0.5)=75.
                        if (thumbnailWidth > 0 && thumbnailHeight <= 0) {
                            thumbnailHeight = (int) (thumbnailWidth * 1.0f * value.getHeight() / value.getWidth() + 0.5);
                        } else if (thumbnailWidth <= 0 && thumbnailHeight > 0) {
                            thumbnailWidth = (int) (thumbnailHeight * 1.0f * value.getWidth() / value.getHeight() + 0.5);
                        }
                        // If neither side is positive, for example 0 and 0, the original bitmap is
                        // passed through unscaled.
                        if (thumbnailWidth > 0 && thumbnailHeight > 0) {
                            bitmaps.add(BitmapUtil.scale(value, thumbnailWidth, thumbnailHeight));
                        } else {
                            bitmaps.add(value);
                        }
                    }
                    return true;
                } catch (Exception e) {
                    TLog.e("ImageListSaver", e.getMessage(), e);
                    return false;
                }
            }

            protected void deliver(Boolean result) {
                if (result && callback != null) {
                    callback.onLoaded(bitmaps);
                }
            }
        };
    }
}
