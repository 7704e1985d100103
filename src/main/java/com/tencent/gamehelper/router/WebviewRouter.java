package com.tencent.gamehelper.router;

/**
 * UiRouteMethods.WebviewRouter under the name that some screens import.
 */
public class WebviewRouter extends UiRouteMethods.WebviewRouter {
}
