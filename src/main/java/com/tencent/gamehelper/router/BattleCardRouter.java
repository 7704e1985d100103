package com.tencent.gamehelper.router;

/**
 * UiRouteMethods.BattleCardRouter under the name that some screens import.
 */
public class BattleCardRouter extends UiRouteMethods.BattleCardRouter {
}
