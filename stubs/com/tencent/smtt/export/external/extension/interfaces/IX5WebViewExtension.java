package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

/**
 * Stand-in for the Tencent X5 web engine (com.tencent.smtt): the extra calls of its own core.
 * The stand-in web view has no X5 core, so it hands out none of these.
 */
public interface IX5WebViewExtension {
    int getQQBrowserVersion();

    Object invokeMiscMethod(String method, Bundle bundle);
}
