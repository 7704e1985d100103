package com.tencent.gamehelper.router;

/**
 * RouterMethods.FlutterFragmentRouter under the name that some screens import.
 */
public class FlutterFragmentRouter extends RouterMethods.FlutterFragmentRouter {
}
