package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.video.ConfigVideo;

public class ConfigVideoStorage extends Storage<ConfigVideo> {
    private static volatile ConfigVideoStorage sInstance;

    public static ConfigVideoStorage getInstance() {
        if (sInstance == null) {
            synchronized (ConfigVideoStorage.class) {
                if (sInstance == null) {
                    sInstance = new ConfigVideoStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return ConfigVideo.dbInfo;
    }

    @Override
    public ConfigVideo getNewItem() {
        return new ConfigVideo();
    }
}
