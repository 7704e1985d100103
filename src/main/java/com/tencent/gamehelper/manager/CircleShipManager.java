/*
 * Reads circle ships from CircleShipStorage through a lazily made singleton, either by type or for
 * one circle.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.storage.CircleShipStorage;
import java.util.List;

/**
 * Reads the user's circle ships (f_type 0 joined, 1 recommended) from CircleShipStorage.
 */
public class CircleShipManager {
    /**
     * volatile lets the double-checked locking in getInstance publish the instance safely.
     */
    private static volatile CircleShipManager sInstance;

    public static CircleShipManager getInstance() {
        if (sInstance == null) {
            synchronized (CircleShipManager.class) {
                if (sInstance == null) {
                    sInstance = new CircleShipManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * No ORDER BY, so the list order is whatever the database returns.
     */
    public List<CircleShip> getCircleShips(long userId, int type) {
        return CircleShipStorage.getInstance().getSelectItemList("f_belongToUserId = ? AND f_type = ?",
                new String[]{String.valueOf(userId), String.valueOf(type)});
    }

    public CircleShip getCircleShipByUserIdAndCleId(long userId, long circleId) {
        List<CircleShip> list = CircleShipStorage.getInstance().getSelectItemList("f_belongToUserId = ? AND f_circleId = ?",
                new String[]{String.valueOf(userId), String.valueOf(circleId)});
        // Null means the user has no ship with that circle.
        return list.isEmpty() ? null : list.get(0);
    }
}
