package com.tencent.gamehelper.router;

/**
 * UiRouteMethods.SearchRouter under the name that some screens import.
 */
public class SearchRouter extends UiRouteMethods.SearchRouter {
}
