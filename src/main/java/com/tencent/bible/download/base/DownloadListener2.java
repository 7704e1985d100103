package com.tencent.bible.download.base;

/** {@link com.tencent.bible.download.listener.DownloadListener2} under this package's name. */
public interface DownloadListener2 extends com.tencent.bible.download.listener.DownloadListener2 {
}
