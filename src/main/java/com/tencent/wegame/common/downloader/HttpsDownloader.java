/*
 * Forwards every Downloader call, unchanged and on the caller's thread, to the downloader given at
 * construction, and returns its result. It holds no state of its own, so URL, save path, cache
 * flag and cancellation all live in the wrapped instance.
 */
package com.tencent.wegame.common.downloader;

import java.io.File;
import java.io.IOException;

/** The downloader of https addresses: the same work as the wrapped one, which OkHttp does over TLS. */
class HttpsDownloader implements Downloader {
    /**
     * Set once in the constructor; every method reads it, so it must not be null.
     */
    private final Downloader downloader;

    HttpsDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void download(DownloadCallback<String> callback, String localPath) {
        downloader.download(callback, localPath);
    }

    @Override
    public void download(DownloadCallback<String> callback, File savePath) {
        downloader.download(callback, savePath);
    }

    @Override
    public void saveTo(File file, boolean isNeedCoverOld, DownloadCallback<File> callback) throws IOException {
        downloader.saveTo(file, isNeedCoverOld, callback);
    }

    @Override
    public void setUrl(String downloadLocation) {
        downloader.setUrl(downloadLocation);
    }

    @Override
    public String getUrl() {
        return downloader.getUrl();
    }

    @Override
    public void setSavePath(String path) {
        downloader.setSavePath(path);
    }

    @Override
    public void setCacheEnabled(boolean cacheEnable) {
        downloader.setCacheEnabled(cacheEnable);
    }

    @Override
    public void cancel() {
        downloader.cancel();
    }
}
