package com.tencent.gamehelper.storage.event;

import java.util.List;

/** Row ids deleted from a table. */
public class StorageDelEvent {
    public List<Long> deleteRowIds;
}
