package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Role;

public class RoleStorage extends Storage<Role> {
    private static volatile RoleStorage sInstance;

    public static RoleStorage getInstance() {
        if (sInstance == null) {
            synchronized (RoleStorage.class) {
                if (sInstance == null) {
                    sInstance = new RoleStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Role.dbInfo;
    }

    @Override
    public Role getNewItem() {
        return new Role();
    }
}
