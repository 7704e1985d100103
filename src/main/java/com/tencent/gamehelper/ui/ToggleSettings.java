/*
 * Holds one global, mutable flag that starts enabled.
 */
package com.tencent.gamehelper.ui;

public class ToggleSettings {
	public static boolean enabled = true;
}
