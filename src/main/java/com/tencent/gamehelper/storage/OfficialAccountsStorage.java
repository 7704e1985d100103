package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.OfficialAccountsItem;

public class OfficialAccountsStorage extends Storage<OfficialAccountsItem> {
    private static volatile OfficialAccountsStorage sInstance;

    public static OfficialAccountsStorage getInstance() {
        if (sInstance == null) {
            synchronized (OfficialAccountsStorage.class) {
                if (sInstance == null) {
                    sInstance = new OfficialAccountsStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return OfficialAccountsItem.dbInfo;
    }

    @Override
    public OfficialAccountsItem getNewItem() {
        return new OfficialAccountsItem();
    }
}
