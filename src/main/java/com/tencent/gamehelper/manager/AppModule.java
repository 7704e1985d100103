package com.tencent.gamehelper.manager;

/** The parts of the app that each remember the role last used in them. */
public enum AppModule {
    WebView("webview"),
    Message_ChatRoom("message_chatroom"),
    Message_FriendContact("message_friendcontact");

    private final String moduleName;

    AppModule(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
