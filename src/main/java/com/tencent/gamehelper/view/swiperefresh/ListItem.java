/*
 * List rows report an int view type that selects their holder.
 */
package com.tencent.gamehelper.view.swiperefresh;

public abstract class ListItem {

    public abstract int getViewType();
}
