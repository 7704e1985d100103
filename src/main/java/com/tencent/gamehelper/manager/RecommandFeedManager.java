package com.tencent.gamehelper.manager;

public class RecommandFeedManager {
    private static volatile RecommandFeedManager sInstance;

    public static RecommandFeedManager getInstance() {
        if (sInstance == null) {
            synchronized (RecommandFeedManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommandFeedManager();
                }
            }
        }
        return sInstance;
    }
}
