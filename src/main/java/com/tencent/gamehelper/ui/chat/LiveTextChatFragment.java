package com.tencent.gamehelper.ui.chat;

/**
 * A live text room (relation types 9 and 10): the live page's room chat, shown on its own without the video.
 */
public class LiveTextChatFragment extends PageChatFragment {

    @Override
    public String getSceneName() {
        return "LIVE_TEXT_CHAT_SCENES";
    }
}
