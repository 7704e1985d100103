package com.qqx52.supportjar.plugin;

import java.util.HashMap;

/**
 * Stand-in for the QQ X5 2 game plug-in support library (com.qqx52.supportjar): the game and its plug-in host are not rebuilt; this carries the launch values.
 */
public class X52ProxyBundle extends HashMap<String, Object> {
}
