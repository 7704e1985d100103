package com.tencent.gamehelper.storage.event;

import java.util.List;

/** Rows added to a table. */
public class StorageAddEvent<T> {
    public List<T> datas;
}
