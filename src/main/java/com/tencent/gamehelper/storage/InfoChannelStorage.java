/*
 * Stores InformationChannel rows through one shared storage, with a query whose where clause the
 * caller writes.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.InformationChannel;

public class InfoChannelStorage extends Storage<InformationChannel> {
    /**
     * volatile, so the lazily built instance is seen complete by every thread.
     */
    private static volatile InfoChannelStorage sInstance;

    public static InfoChannelStorage getInstance() {
        if (sInstance == null) {
            synchronized (InfoChannelStorage.class) {
                if (sInstance == null) {
                    sInstance = new InfoChannelStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return InformationChannel.dbInfo;
    }

    @Override
    public InformationChannel getNewItem() {
        return new InformationChannel();
    }

    public List<InformationChannel> getChannels(String selection, String[] args) {
        // The selection and its arguments pass through unchanged, with no ordering or limit.
        return getSelectItemList(selection, args);
    }
}
