package com.tencent.gamehelper.router;

/**
 * UiRouteMethods.RegionMapRouter under the name that some screens import.
 */
public class RegionMapRouter extends UiRouteMethods.RegionMapRouter {
}
