package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.AlarmItem;

public class AlarmStorage extends Storage<AlarmItem> {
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
}
