package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RemindMsg;

public class RemindMsgStorage extends Storage<RemindMsg> {
    private static volatile RemindMsgStorage sInstance;

    public static RemindMsgStorage getInstance() {
        if (sInstance == null) {
            synchronized (RemindMsgStorage.class) {
                if (sInstance == null) {
                    sInstance = new RemindMsgStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RemindMsg.dbInfo;
    }

    @Override
    public RemindMsg getNewItem() {
        return new RemindMsg();
    }
}
