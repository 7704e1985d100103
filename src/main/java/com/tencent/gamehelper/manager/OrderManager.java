package com.tencent.gamehelper.manager;

public class OrderManager {
    private static volatile OrderManager sInstance;

    public static OrderManager getInstance() {
        if (sInstance == null) {
            synchronized (OrderManager.class) {
                if (sInstance == null) {
                    sInstance = new OrderManager();
                }
            }
        }
        return sInstance;
    }
}
