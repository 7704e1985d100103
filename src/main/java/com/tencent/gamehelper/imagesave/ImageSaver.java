package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.ImageTarget;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.util.BackgroundExecutor;
import com.tencent.common.util.LogUtil2;
import com.tencent.common.util.Md5Utils;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.File;

public class ImageSaver {
    private static volatile ImageSaver instance;

    /**
     * Joined to file names by plain string concatenation, so it is expected to end with a path
     * separator.
     */
    public static final String cacheDir = StorageConfig.getImageCacheDir();
    private com.tencent.bible.vangogh.ImageOptions defaultOptions;

    public static ImageSaver getInstance() {
        if (instance == null) {
            synchronized (ImageSaver.class) {
                if (instance == null) {
                    instance = new ImageSaver();
                }
            }
        }
        return instance;
    }

    public ImageSaver() {
        // ARGB_8888 keeps full color and alpha for bitmaps loaded without explicit options.
        defaultOptions = new com.tencent.bible.vangogh.ImageOptions().bitmapConfig(Bitmap.Config.ARGB_8888);
    }

    // 通过vangogh, 下载图片文件
    public void loadFile(String url, ImageLoadCallback<File> callback) {
        // A null or empty URL returns without any callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String name = Md5Utils.md5(url);
        File file = new File(cacheDir + name + ".cache");
        if (file.exists()) {
            String path = Uri.fromFile(file).toString();
            // The wrapper sees this "file" URI and passes the result through without copying.
            Vangogh.downloadOnly(path, new FileCallbackWrapper(callback).getCallback());
            if (!file.setLastModified(System.currentTimeMillis())) {
                LogUtil2.d("ImageSaver", "Modified failed");
            }
        } else {
            // Remote download; on success the wrapper copies the result into the cache under this
            // URL's MD5 name.
            Vangogh.downloadOnly(url, new FileCallbackWrapper(callback).getCallback());
        }
    }

    // 加载bitmap
    public void loadBitmap(String url, ImageLoadCallback<Bitmap> callback) {
        loadBitmapWithOptions(url, defaultOptions, callback);
    }

    // 加载bitmap
    public void loadBitmapWithOptions(String url, ImageOptions options, ImageLoadCallback<Bitmap> callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String name = Md5Utils.md5(url);
        File file = new File(cacheDir + name + ".cache");
        if (file.exists()) {
            String path = Uri.fromFile(file).toString();
            ImageRequests.loadBitmapInContext(GameEnv.getInstance().getContext(), path, new ImageTarget(), new BitmapCallbackWrapper(callback).getCallback());
            file.setLastModified(System.currentTimeMillis());
        } else {
            // The wrapper is built without a TaskChain, so no SaveBitmapTask is queued for this
            // load.
            ImageRequests.submitLoad(GameEnv.getInstance().getContext(), url, new ImageTarget<>(), options, new BitmapCallbackWrapper(callback).getCallback());
        }
    }


    /**
     * 代理回调
     */
    private class FileCallbackWrapper {
        ImageLoadCallback<File> callback = null;
        private ImageLoadCallback<File> innerCallback = new ImageLoadCallback<File>() {
            @Override
            public void onStart(String url) {
                if (callback != null) {
                    callback.onStart(url);
                }
            }

            @Override
            public void onLoaded(String url, File value) {
                // Results whose URL starts with "file", ignoring case, are the cached path and are
                // passed on unchanged.
                if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("file")) {
                    if (callback != null) {
                        callback.onLoaded(url, value);
                    }
                } else {
                    // A remote result replaces any old cache entry, copies the downloaded file in,
                    // deletes the original and reports the cache file's URI instead of the remote
                    // URL. If the downloaded file does not exist, the caller gets no onLoaded.
                    if (value.exists()) {
                        String name = Md5Utils.md5(url);
                        File file = new File(cacheDir + name + ".cache");
                        file.delete();
                        FileUtils.copyFile(value.getAbsolutePath(), file.getAbsolutePath());
                        value.delete();
                        if (callback != null) {
                            callback.onLoaded(Uri.fromFile(file).toString(), file);
                        }
                    }
                }
                // A trim is queued on the ThreadPool after every onLoaded, for both cached and
                // remote results.
                TaskChain chain = new TaskChain().addTask(new ClearCacheTask());
                ThreadPool.submit(chain);
            }

            @Override
            public void onFailed(String url, Exception e) {
                if (callback != null) {
                    callback.onFailed(url, e);
                }
            }

            @Override
            public void onProgress(String url, float ratio) {
            }
        };

        public FileCallbackWrapper(ImageLoadCallback<File> callback) {
            this.callback = callback;
        }

        public ImageLoadCallback<File> getCallback() {
            return innerCallback;
        }
    }

    /**
     * 代理回调
     */
    private static class BitmapCallbackWrapper {
        ImageLoadCallback<Bitmap> callback = null;
        /**
         * Null unless the two-argument constructor is used; only then does onLoaded queue a save
         * and a trim.
         */
        TaskChain task = null;
        private ImageLoadCallback<Bitmap> innerCallback = new ImageLoadCallback<Bitmap>() {
            @Override
            public void onStart(String url) {
                if (callback != null) {
                    callback.onStart(url);
                }
            }

            @Override
            public void onLoaded(String url, Bitmap value) {
                if (task != null) {
                    // addTask adds to the passed chain and returns it, so the save runs before the
                    // trim on the BackgroundExecutor, and the caller is notified without waiting
                    // for either.
                    TaskChain chain = task.addTask(new SaveBitmapTask(value, url)).addTask(new ClearCacheTask());
                    BackgroundExecutor.getInstance().execute(chain);
                }
                if (callback != null) {
                    callback.onLoaded(url, value);
                }
            }

            @Override
            public void onFailed(String url, Exception e) {
                if (callback != null) {
                    callback.onFailed(url, e);
                }
            }

            @Override
            public void onProgress(String url, float ratio) {
            }
        };

        public BitmapCallbackWrapper(ImageLoadCallback<Bitmap> callback) {
            this.callback = callback;

        }

        public BitmapCallbackWrapper(TaskChain task, ImageLoadCallback<Bitmap> callback) {
            this.callback = callback;
            this.task = task;
        }

        public ImageLoadCallback<Bitmap> getCallback() {
            return innerCallback;
        }
    }


}
