package com.tencent.gamehelper.router;

/**
 * UiRouteMethods.PageRouter under the name that some screens import.
 */
public class PageRouter extends UiRouteMethods.PageRouter {
}
