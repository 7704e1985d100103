package com.tencent.gamehelper.manager;

import java.util.HashMap;
import java.util.Map;

/** The red-packet pay orders started and not yet finished, by order id and type, with their game. */
public class OrderManager {
    private static volatile OrderManager sInstance;

    private final Map<String, Integer> orders = new HashMap<>();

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

    public synchronized void addOrder(String orderId, int type, int gameId) {
        orders.put(type + ":" + orderId, gameId);
    }

    public synchronized void delOrder(String orderId, int type) {
        orders.remove(type + ":" + orderId);
    }
}
