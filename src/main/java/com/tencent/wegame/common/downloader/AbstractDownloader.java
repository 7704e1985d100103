/*
 * Base for Downloader implementations that holds shared request state: URL, charset, download
 * mode, and cache and retry flags, both on by default.
 */
package com.tencent.wegame.common.downloader;

/**
*文件下载器
*/
public abstract class AbstractDownloader implements Downloader {
    protected boolean cacheEnabled = true;
    protected Downloader.DownloadMode mode;
    protected String url;
    protected String charset = "utf8";
    protected boolean retryEnabled = true;

    public DownloadMode getMode() {
        return mode;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }
}
