package com.tencent.gamehelper.router;

/**
 * RouterMethods.RemarkRouter under the name that some screens import.
 */
public class RemarkRouter extends RouterMethods.RemarkRouter {
}
