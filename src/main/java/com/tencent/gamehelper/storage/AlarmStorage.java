/*
 * Keeps alarm records (AlarmItem) through one shared storage and looks up a single alarm by its
 * type and linked id.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.AlarmItem;

public class AlarmStorage extends Storage<AlarmItem> {
    /**
     * volatile, so a thread that reads a non-null value also sees the object fully built inside
     * the lock.
     */
    private static volatile AlarmStorage sInstance;

    public static AlarmStorage getInstance() {
        if (sInstance == null) {
            synchronized (AlarmStorage.class) {
                if (sInstance == null) {
                    sInstance = new AlarmStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return AlarmItem.dbInfo;
    }

    @Override
    public AlarmItem getNewItem() {
        return new AlarmItem();
    }

    public AlarmItem getAlarmItem(int alarmType, long linkId) {
        // Both values are passed as string arguments. When several rows match, only the first in
        // the list is returned; no match gives null.
        List<AlarmItem> list = getSelectItemList("f_alarmType = ? AND f_linkId = ?", new String[]{String.valueOf(alarmType), String.valueOf(linkId)});
        return list.isEmpty() ? null : list.get(0);
    }
}
