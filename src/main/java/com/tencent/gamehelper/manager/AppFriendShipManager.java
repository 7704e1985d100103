/*
 * Looks up a user's friend, stranger and blacklist ships through one lazily made singleton. The
 * three list getters share byType and differ only in the f_type they pass. The is* checks all go
 * through getShip and compare its f_type, so a pair has at most one effective type: the first row
 * the query returns.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import java.util.List;

/**
 * Reads the user-to-user ships (f_type 0 friend, 1 stranger, 2 blacklisted) from AppFriendShipStorage.
 */
public class AppFriendShipManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppFriendShipManager sInstance;

    public static AppFriendShipManager getInstance() {
        if (sInstance == null) {
            synchronized (AppFriendShipManager.class) {
                if (sInstance == null) {
                    sInstance = new AppFriendShipManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Both values go in as bound string arguments; rows come back sorted by f_order, ascending.
     */
    private List<AppFriendShip> byType(long belongToUserId, int type) {
        return AppFriendShipStorage.getInstance().getSelectItemList("f_belongToUserId = ? AND f_type = ?",
                new String[]{String.valueOf(belongToUserId), String.valueOf(type)}, "f_order ASC", null);
    }

    public List<AppFriendShip> getAppFriendShipByUserId(long belongToUserId) {
        return byType(belongToUserId, 0);
    }

    public List<AppFriendShip> getAppStrangerByUserId(long belongToUserId) {
        return byType(belongToUserId, 1);
    }

    public List<AppFriendShip> getAppBlacklistByUserId(long belongToUserId) {
        return byType(belongToUserId, 2);
    }

    /** The ship of userId in belongToUserId's lists, or null. */
    public AppFriendShip getShip(long userId, long belongToUserId) {
        // No type filter and no ORDER BY, so if several rows match, which one comes first is up to
        // the database.
        List<AppFriendShip> list = AppFriendShipStorage.getInstance().getSelectItemList("f_userId = ? AND f_belongToUserId = ?",
                new String[]{String.valueOf(userId), String.valueOf(belongToUserId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * No stored ship gives false for all three checks, rather than an error.
     */
    public boolean isAppFriend(long userId, long belongToUserId) {
        AppFriendShip ship = getShip(userId, belongToUserId);
        return ship != null && ship.f_type == 0;
    }

    public boolean isAppStranger(long userId, long belongToUserId) {
        AppFriendShip ship = getShip(userId, belongToUserId);
        return ship != null && ship.f_type == 1;
    }

    public boolean isAppBlacklist(long userId, long belongToUserId) {
        AppFriendShip ship = getShip(userId, belongToUserId);
        return ship != null && ship.f_type == 2;
    }
}
