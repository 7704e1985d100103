/*
 * Downloads an image to a file with Vangogh and shows it in a GifImageView: an animated
 * GifDrawable when the file's contents read as gif, otherwise a plain Drawable. Both overloads
 * pass start, progress and failure on to an optional Bitmap callback, and on success they decode
 * the file into a Bitmap for it. They differ only in how gif corners are rounded: one sets a
 * GifFrameConfig transform with radius and border width, the other calls setCornerRadius. Non-gif
 * images get no rounding in either one.
 */
package com.tencent.gamehelper.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.view.GifFrameConfig;

import java.io.File;
import java.io.FileInputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifImageUtil {

    public static void displayGif(String url, final GifImageView target, final ImageLoadCallback<Bitmap> completeCallback,
                                  int radius, int borderWidth) {
        // A null target returns before any download, so the callback receives no events at all.
        if (target == null) {
            return;
        }

        TLog.d("ImageUtil", " displayGifImageWithCorner, uri=" + url);

        // downloadOnly delivers a File rather than a decoded image, so all decoding happens in the
        // handlers below.
        Vangogh.downloadOnly(url, new ImageLoadCallback<File>() {
            @Override
            public void onLoadStarted(String imgUrl) {
                if (completeCallback != null) {
                    completeCallback.onLoadStarted(imgUrl);
                }
            }

            @Override
            public void onLoadSucceed(String imgUrl, File resource) {
                if (completeCallback != null) {
                    // This Bitmap comes from a separate decode, made only when a callback exists,
                    // and is independent of the drawable set on the view.
                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                    completeCallback.onLoadSucceed(imgUrl, bitmap);
                }
                if (resource != null) {
                    try {
                        FileInputStream fileInputStream = new FileInputStream(resource);
                        // The type is detected from the file's contents rather than from the url,
                        // so a gif served under another extension still animates.
                        String fileType = ImageFileUtils.getImageType(fileInputStream);
                        if ("gif".equals(fileType)) {
                            GifDrawable drawable = new GifDrawable(resource);
                            // A radius of 0 leaves the frames untransformed, so borderWidth then
                            // has no effect.
                            if (radius != 0) {
                                drawable.setTransform(new GifFrameConfig(radius, borderWidth));
                            }
                            target.setImageDrawable(drawable);
                        } else {
                            // Non-gif files are decoded by the platform from the path, with no
                            // corner radius or border on this branch.
                            Drawable drawable = Drawable.createFromPath(resource.getAbsolutePath());
                            target.setImageDrawable(drawable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadFailed(String imgUrl, Exception exception) {
                if (completeCallback != null) {
                    completeCallback.onLoadFailed(imgUrl, exception);
                }
            }

            @Override
            public void onLoadProgress(String imgUrl, float progress) {
                if (completeCallback != null) {
                    completeCallback.onLoadProgress(imgUrl, progress);
                }
            }
        });
    }


    /**
     * Same flow as the overload above, except that corners are rounded with setCornerRadius and
     * there is no border.
     */
    public static void displayGif(final String url, final GifImageView target, final ImageLoadCallback<Bitmap> completeCallback,
                                  int radius) {
        if (target == null) {
            return;
        }

        TLog.d("ImageUtil", " displayGifImageWithCorner, uri=" + url);

        Vangogh.downloadOnly(url, new ImageLoadCallback<File>() {
            @Override
            public void onLoadStarted(String imgUrl) {
                if (completeCallback != null) {
                    completeCallback.onLoadStarted(imgUrl);
                }
            }

            @Override
            public void onLoadSucceed(String imgUrl, File resource) {
                if (completeCallback != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                    completeCallback.onLoadSucceed(imgUrl, bitmap);
                }
                if (resource != null) {
                    try {
                        FileInputStream fileInputStream = new FileInputStream(resource);
                        String fileType = ImageFileUtils.getImageType(fileInputStream);
                        if ("gif".equals(fileType)) {
                            GifDrawable drawable = new GifDrawable(resource);
                            if (radius != 0) {
                                // The int radius is widened to float, so a radius of 8 is applied
                                // as 8.0f.
                                drawable.setCornerRadius((float)radius);
                            }
                            target.setImageDrawable(drawable);
                        } else {
                            Drawable drawable = Drawable.createFromPath(resource.getAbsolutePath());
                            target.setImageDrawable(drawable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadFailed(String imgUrl, Exception exception) {
                if (completeCallback != null) {
                    completeCallback.onLoadFailed(imgUrl, exception);
                }
            }

            @Override
            public void onLoadProgress(String imgUrl, float progress) {
                if (completeCallback != null) {
                    completeCallback.onLoadProgress(imgUrl, progress);
                }
            }
        });
    }
}
