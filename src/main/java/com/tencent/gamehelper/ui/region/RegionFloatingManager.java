package com.tencent.gamehelper.ui.region;

import com.tencent.gamehelper.model.MsgInfo;

/**
 * Keeps the play-together room of the region screens for their floating entry: the room the user
 * is in, whether its chat is open and how many of the room's messages came while it was closed.
 * Logout clears it; stop() also keeps it hidden until setVisible(true) is called again.
 */
public class RegionFloatingManager {

    private static final RegionFloatingManager INSTANCE = new RegionFloatingManager();

    private PlayTogetherFoatingViewHelper.RoomInfo roomInfo;
    private boolean chatOpen;
    private boolean visible;
    private int unreadCount;

    public static RegionFloatingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateRoom(PlayTogetherFoatingViewHelper.RoomInfo roomInfo) {
        if (this.roomInfo == null || roomInfo == null || this.roomInfo.groupId != roomInfo.groupId) {
            unreadCount = 0;
        }
        this.roomInfo = roomInfo;
    }

    /** The room's chat was opened (true) or closed; opening it reads its messages. */
    public synchronized void onStateChanged(boolean isOpen) {
        chatOpen = isOpen;
        if (isOpen) {
            unreadCount = 0;
        }
    }

    /** A message of the current room counts as unread while its chat is closed. */
    public synchronized void onMessage(MsgInfo msg) {
        if (msg != null && roomInfo != null && msg.f_groupId == roomInfo.groupId && !chatOpen) {
            unreadCount++;
        }
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible && roomInfo != null;
    }

    public synchronized void stop() {
        visible = false;
    }

    public synchronized void clear() {
        roomInfo = null;
        chatOpen = false;
        visible = false;
        unreadCount = 0;
    }
}
