/*
 * Loads network images either as a bare Bitmap delivered to a BitmapListener or into an ImageView
 * with a placeholder drawable. The ImageView path runs through a chain of overloads that resolves
 * a placeholder: an explicit resource id, a shared empty resource, or a transparent color. The
 * chain ends in loadWithDrawableAndOptions, which skips work for a finishing or destroyed Activity
 * and then builds the Vangogh request inside a task given to ThreadPool.execute. On success, that
 * request's callback forwards the bitmap to an optional BitmapCallback. When exactly one layout
 * dimension is fixed and the other is wrap_content, it also resizes the ImageView to keep the
 * bitmap's aspect ratio. Failures are reported with code -1 and the requested URL as the
 * description.
 */
package com.tencent.wegame.common.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.ImageRequest;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.gamehelper.resources2.ResourceIds;

public class WGImageLoader {

    /**
     * Returns without ever calling the listener when the context or listener is null, the URL is
     * empty, or the context is an Activity that is finishing or destroyed, so callers get no
     * callback in those cases.
     */
    public static void loadBitmap(Context context, final String url, final BitmapListener listener) {

        if (context == null || TextUtils.isEmpty(url) || listener == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // The context serves only the checks above; the request goes through the static
        // Vangogh.loadBitmap, and both callbacks report the url captured here rather than the
        // string the loader passes back.
        Vangogh.loadBitmap(url, new ImageLoadCallback<Bitmap>() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onProgress(String s, float p) {
            }

            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                listener.onSuccess(url, bitmap);
            }

            @Override
            public void onFailure(String s, Exception exception) {
                listener.onFailure(-1, url);
            }
        });
    }

    /**
     * Receives the result of loadBitmap; onFailure always gets -1 as the code and the requested
     * URL as the description.
     */
    public interface BitmapListener {
        void onSuccess(String url, Bitmap bitmap);

        void onFailure(int code, String description);
    }

    /**
     * 显示网络图片
     */
    public static void loadInto(String imageUrl, ImageView imageView) {
        loadIntoWithContext(null, imageUrl, imageView);
    }

    public static void displayImage(String imageUrl, ImageView imageView) {
        loadInto(imageUrl, imageView);
    }

    public static void displayImage(String imageUrl, ImageView imageView, int placeholderId) {
        loadWithPlaceholder(imageUrl, imageView, placeholderId);
    }

    public static void displayImage(String imageUrl, ImageView imageView, ImageOptions imageOptions) {
        loadWithOptions(imageUrl, imageView, imageOptions, null);
    }

    /**
     * Passes a null context and a null placeholder, so the ImageView's own context is used and the
     * request is given a null placeholder.
     */
    public static void loadWithOptions(String imageUrl, ImageView imageView, ImageOptions imageOptions, BitmapCallback callback) {
        loadWithDrawableAndOptions(null, imageUrl, imageView, null, imageOptions, callback);
    }

    public static void loadIntoWithContext(Context context,
            String imageUrl, ImageView imageView) {
        // A placeholder id of 0 selects the fallback placeholder in
        // loadWithPlaceholderAndCallback.
        loadWithPlaceholderId(context, imageUrl, imageView, 0);
    }

    public static void loadWithPlaceholderId(Context context,
            String imageUrl, ImageView imageView, int placeholderId) {
        loadWithPlaceholderAndCallback(context, imageUrl, imageView, placeholderId, null);
    }

    public static void loadWithPlaceholder(String imageUrl, ImageView imageView, int placeholderId) {
        loadWithPlaceholderAndCallback(null, imageUrl, imageView, placeholderId, null);
    }

    /**
     * Always resolves to an application context, taken from the given context or from the
     * ImageView's own, before building the placeholder.
     */
    public static void loadWithPlaceholderAndCallback(Context context,
            String imageUrl, ImageView imageView, int placeholderId, BitmapCallback callback) {
        if (imageView == null) {
            return;
        }

        Context theContext;
        if (context == null) {
            theContext = imageView.getContext().getApplicationContext();
        } else {
            theContext = context.getApplicationContext();
        }

        Drawable drawable;
        // Only positive ids are looked up directly. A 0 or negative id falls back to the shared
        // empty drawable; if that resource is missing, it falls back to a ColorDrawable whose
        // alpha byte is 0, so it is fully transparent.
        if (placeholderId > 0) {
            drawable = theContext.getResources().getDrawable(placeholderId);
        } else {
            try {
                drawable = theContext.getResources().getDrawable(ResourceIds.DrawableIds.empty);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                drawable = new ColorDrawable(0x00FFFFFF);
            }
        }

        // theContext is an application context, not an Activity, so the finishing/destroyed check
        // in loadWithDrawableAndOptions does not stop requests that come through this path.
        loadWithDrawable(theContext, imageUrl, imageView, drawable, callback);
    }

    public static void loadWithDrawable(Context context, String imageUrl, ImageView imageView, Drawable drawable, BitmapCallback callback) {
        loadWithDrawableAndOptions(context, imageUrl, imageView, drawable, null, callback);
    }

    public static void loadWithDrawableAndOptions(Context context, final String imageUrl, final ImageView imageView, final Drawable drawable, final ImageOptions imageOptions, final BitmapCallback callback) {
        if (imageView == null) {
            return;
        }

        // A caller's context takes priority; otherwise the ImageView's context is used, so the
        // Activity check below can apply when the view belongs to an Activity.
        Context _context;
        if (context != null) {
            _context = context;
        } else {
            _context = imageView.getContext();
        }

        if (_context instanceof Activity) {
            Activity _activity = (Activity) _context;
            if (_activity.isFinishing() || _activity.isDestroyed()) {
                return;
            }
        }

        final Context appContext = _context;
        // Building and starting the request is deferred to a Runnable handed to
        // ThreadPool.execute; all parameters are final so the task can capture them.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ImageRequest<Bitmap> request = Vangogh.with(appContext).load(imageUrl).placeholder(drawable);
                // Null options leave the request's defaults untouched instead of calling
                // options(null).
                if (imageOptions != null) {
                    request.options(imageOptions);
                }
                request.callback(new ImageLoadCallback<Bitmap>() {
                    @Override
                    public void onStart(String s) {
                    }

                    @Override
                    public void onProgress(String url, float p) {
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The callback gets the URL the caller asked for, not the url argument
                        // that the loader passes back.
                        if (callback != null) {
                            callback.onSuccess(imageUrl, bitmap);
                        }

                        // 根据图片宽高设置控件的宽高
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        if (params != null) {
                            int originalWidth = params.width;
                            int originalHeight = params.height;
                            float newWidth = bitmap.getWidth();
                            float newHeight = bitmap.getHeight();

                            boolean needSet = false;

                            // 只有当宽度为具体值、高度为wrap_content时传入
                            if (originalWidth > 0 && originalHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                // Example: width fixed at 300 and a 600 by 400 bitmap give height
                                // (int)(300 * 400 / 600 + 0.5) = 200; adding 0.5 before the cast
                                // rounds to the nearest pixel.
                                originalHeight = (int) (originalWidth * newHeight / newWidth + 0.5f);
                                needSet = true;
                            }

                            // 只有当高度为具体值、宽度为wrap_content时传入
                            if (originalHeight > 0 && originalWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                // After the first branch the width is positive, so at most one
                                // branch applies; params with both sides fixed or both
                                // wrap_content are left alone.
                                originalWidth = (int) (originalHeight * newWidth / newHeight + 0.5f);
                                needSet = true;
                            }

                            // setLayoutParams is called only when one of the two branches computed
                            // a new size, so other views are not re-laid out.
                            if (needSet) {
                                params.width = originalWidth;
                                params.height = originalHeight;
                                imageView.setLayoutParams(params);
                            }

                        }
                    }

                    @Override
                    public void onFailure(String url, Exception exception) {
                        if (callback != null) {
                            // Failure reports code -1 with the requested URL, the same convention
                            // that loadBitmap uses.
                            callback.onFailure(-1, imageUrl);
                        }
                    }
                });
                request.into(imageView);
            }
        });
    }

    public enum ScaleType {
        SCALE_TYPE_CENTER_INSIDE,
        SCALE_TYPE_CENTER_CROP,
        SCALE_TYPE_FIT_CENTER
    }

    /**
     * Same shape as BitmapListener; this is the callback type used by the ImageView loading path.
     */
    public interface BitmapCallback {
        void onSuccess(String url, Bitmap bitmap);

        void onFailure(int code, String description);
    }

}
