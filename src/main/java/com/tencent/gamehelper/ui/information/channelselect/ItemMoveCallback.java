package com.tencent.gamehelper.ui.information.channelselect;

/** An adapter whose rows can be moved by a drag (ChannelItemTouchCallback). */
public interface ItemMoveCallback {
    void onItemMove(int fromPosition, int toPosition);
}
