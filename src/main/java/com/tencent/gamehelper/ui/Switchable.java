/*
 * Reports a single on/off state for implementers.
 */
package com.tencent.gamehelper.ui;

public interface Switchable {
	boolean isOn();
}
