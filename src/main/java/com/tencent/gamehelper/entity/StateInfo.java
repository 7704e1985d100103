/*
 * Plain holder for a text label with a time value and selected, enabled and hidden flags, all
 * false by default.
 */
package com.tencent.gamehelper.entity;

public class StateInfo {
    public String text;

    public long timeMillis;
    public boolean selected;
    public boolean enabled;
    public boolean hidden;
}
