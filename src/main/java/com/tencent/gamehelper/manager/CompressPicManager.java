package com.tencent.gamehelper.manager;

public class CompressPicManager {
    private static volatile CompressPicManager sInstance;

    public static CompressPicManager getInstance() {
        if (sInstance == null) {
            synchronized (CompressPicManager.class) {
                if (sInstance == null) {
                    sInstance = new CompressPicManager();
                }
            }
        }
        return sInstance;
    }
}
