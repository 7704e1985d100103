/*
 * Stores Circle rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Circle;

public class CircleStorage extends Storage<Circle> {
    private static volatile CircleStorage sInstance;

    public static CircleStorage getInstance() {
        if (sInstance == null) {
            synchronized (CircleStorage.class) {
                // Rechecked under the lock, so only the first caller constructs the instance.
                if (sInstance == null) {
                    sInstance = new CircleStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Circle.dbInfo;
    }

    @Override
    public Circle getNewItem() {
        return new Circle();
    }
}
