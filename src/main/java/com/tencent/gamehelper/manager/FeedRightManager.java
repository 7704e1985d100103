package com.tencent.gamehelper.manager;

public class FeedRightManager {
    private static volatile FeedRightManager sInstance;

    public static FeedRightManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedRightManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedRightManager();
                }
            }
        }
        return sInstance;
    }
}
