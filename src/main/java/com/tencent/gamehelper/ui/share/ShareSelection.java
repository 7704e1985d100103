/*
 * Holds one selection: an index, -1 when unset, and a flag.
 */
package com.tencent.gamehelper.ui.share;

public class ShareSelection {
    public int selectedIndex = -1;
    public boolean selected = false;
}
