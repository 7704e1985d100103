package com.tencent.gamehelper.router;

/**
 * RouterMethods.RoleRouter under the name that some screens import.
 */
public class RoleRouter extends RouterMethods.RoleRouter {
}
