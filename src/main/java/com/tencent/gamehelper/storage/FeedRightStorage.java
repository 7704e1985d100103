/*
 * Stores FeedRightBean rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.FeedRightBean;

public class FeedRightStorage extends Storage<FeedRightBean> {
    /**
     * volatile, so the instance assigned inside the lock is seen fully built without locking.
     */
    private static volatile FeedRightStorage sInstance;

    public static FeedRightStorage getInstance() {
        if (sInstance == null) {
            synchronized (FeedRightStorage.class) {
                if (sInstance == null) {
                    sInstance = new FeedRightStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return FeedRightBean.dbInfo;
    }

    @Override
    public FeedRightBean getNewItem() {
        return new FeedRightBean();
    }
}
