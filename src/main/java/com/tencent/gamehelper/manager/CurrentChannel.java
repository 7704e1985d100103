package com.tencent.gamehelper.manager;

public class CurrentChannel {
    private static volatile CurrentChannel sInstance;

    public static CurrentChannel getInstance() {
        if (sInstance == null) {
            synchronized (CurrentChannel.class) {
                if (sInstance == null) {
                    sInstance = new CurrentChannel();
                }
            }
        }
        return sInstance;
    }
}
