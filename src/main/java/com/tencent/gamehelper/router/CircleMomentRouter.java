package com.tencent.gamehelper.router;

/**
 * UiRouteMethods.CircleMomentRouter under the name that some screens import.
 */
public class CircleMomentRouter extends UiRouteMethods.CircleMomentRouter {
}
