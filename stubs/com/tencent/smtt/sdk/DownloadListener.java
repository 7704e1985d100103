package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web engine (com.tencent.smtt): it hands on to android.webkit,
 * so a download listener is one of android.webkit's.
 */
public interface DownloadListener extends android.webkit.DownloadListener {
}
