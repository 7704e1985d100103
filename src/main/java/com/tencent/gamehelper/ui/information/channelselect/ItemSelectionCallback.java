package com.tencent.gamehelper.ui.information.channelselect;

/** A row that shows when it is picked up for a drag (ChannelItemTouchCallback) and let go. */
public interface ItemSelectionCallback {
    void onItemSelected();

    void onItemClear();
}
