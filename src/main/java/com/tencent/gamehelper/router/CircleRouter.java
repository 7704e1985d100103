package com.tencent.gamehelper.router;

/**
 * UiRouteMethods.CircleRouter under the name that some screens import.
 */
public class CircleRouter extends UiRouteMethods.CircleRouter {
}
