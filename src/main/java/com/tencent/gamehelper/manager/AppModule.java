package com.tencent.gamehelper.manager;

public class AppModule {
    private static volatile AppModule sInstance;

    public static AppModule getInstance() {
        if (sInstance == null) {
            synchronized (AppModule.class) {
                if (sInstance == null) {
                    sInstance = new AppModule();
                }
            }
        }
        return sInstance;
    }
}
