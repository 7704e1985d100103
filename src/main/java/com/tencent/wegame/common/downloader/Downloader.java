/*
 * Declares the download contract: fetch a URL into a local path or file, report start, progress
 * and a result code through a callback, and configure caching, save path and cancellation. The
 * nested factory turns a cache flag into a DownloadMode and builds a DefaultDownLoader. When the
 * URL is https, it wraps that downloader in an HttpsDownloader.
 */
package com.tencent.wegame.common.downloader;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * downloader接口
 */
public interface Downloader {
    void download(DownloadCallback<String> callback, String localPath);

    void download(DownloadCallback<String> callback, File savePath);
    /**
     * @param file 保存文件路径
     * @param callback 返回调用
     */
    void saveTo(File file, boolean isNeedCoverOld, DownloadCallback<File> callback) throws IOException;
    /**设置下载地址
     */
    void setUrl(String downloadLocation);
    /**得到下载地址
     */
    String getUrl();
    /**
     * 设置下载内容的保存目录
     */
    void setSavePath(String path);
    /**设置cache开关
     */
    void setCacheEnabled(boolean cacheEnable);

    void cancel();

    final class DownloadConstants {
        /**
         * Timeout in milliseconds: 1000 * 200 is 200000 ms, or 200 seconds. It is a mutable
         * static, so one change affects every user.
         */
        public static int timeoutMs = 1000 * 200;
    }

    enum ResultCode {
        SUCCESS,//成功回来
        TIMEOUT,//超时
        NO_NET,//无网络
        ERROR,//失败
        CANCEL,//取消
        FROM_LOCAL //本地来的
    }

    interface DownloadCallback<T> {
        void onStart(String requestId);

        void onProgress(String requestId, float totalsize);

        void onResult(String requestId, ResultCode resultCode, T result);
    }

    enum DownloadMode {
        USER_CACHE, ONLY_FROM_NET, ONLY_FROM_LOCAL
    }

    enum DownLoadType {
        DOWN_LOAD_TYPE_GET,
        DOWN_LOAD_TYPE_POS
    }

    abstract class DownloaderFactory {
        public static Downloader create(String url, boolean cacheEnabled) {
            // Delegates with a null save path; the next overload then turns retries on.
            return create(url, cacheEnabled, null);
        }

        public static Downloader create(String url, boolean cacheEnabled, String savePath) {
            // cacheEnabled true maps to USER_CACHE and false to ONLY_FROM_NET; this overload
            // always enables retries.
            return create(url, cacheEnabled ? DownloadMode.USER_CACHE : DownloadMode.ONLY_FROM_NET, true, savePath);
        }

        public static Downloader create(String url, boolean cacheEnabled, boolean retryEnabled) {
            return create(url, cacheEnabled ? DownloadMode.USER_CACHE : DownloadMode.ONLY_FROM_NET, retryEnabled, null);
        }

        public static Downloader create(String url, DownloadMode mode, boolean retryEnabled, String savePath) {
            DefaultDownLoader downloader = new DefaultDownLoader(url, mode, retryEnabled, savePath);
            // https地址包装一层
            if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https:")) {
                return new HttpsDownloader(downloader);
            }
            return downloader;
        }
    }
}
