package com.tencent.gamehelper.ui.chat;

/**
 * A live room (relation type 15): the live page's room chat, shown on its own without the video.
 */
public class LiveRoomChatFragment extends PageChatFragment {

    @Override
    public String getSceneName() {
        return "LIVEROOM_CHAT_SCENES";
    }
}
