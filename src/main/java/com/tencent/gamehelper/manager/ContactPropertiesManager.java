package com.tencent.gamehelper.manager;

public class ContactPropertiesManager {
    private static volatile ContactPropertiesManager sInstance;

    public static ContactPropertiesManager getInstance() {
        if (sInstance == null) {
            synchronized (ContactPropertiesManager.class) {
                if (sInstance == null) {
                    sInstance = new ContactPropertiesManager();
                }
            }
        }
        return sInstance;
    }
}
