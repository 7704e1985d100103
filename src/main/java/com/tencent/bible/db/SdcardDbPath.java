package com.tencent.bible.db;

import com.tencent.common.util.StorageConfig;

import java.io.File;

/** Where a database kept on external storage lives: the "db" folder of the app's storage root. */
public final class SdcardDbPath {
    private SdcardDbPath() {
    }

    /** The file path of database name; the user id is already part of the name. */
    public static String get(String name, String userId) {
        File dir = new File(StorageConfig.getRootPath(), "db");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }
}
