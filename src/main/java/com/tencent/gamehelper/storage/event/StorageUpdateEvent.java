package com.tencent.gamehelper.storage.event;

import java.util.List;

/** Rows updated in a table. */
public class StorageUpdateEvent<T> {
    public List<T> datas;
}
