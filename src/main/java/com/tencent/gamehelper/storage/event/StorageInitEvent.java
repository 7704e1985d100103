package com.tencent.gamehelper.storage.event;

/** Posted when the current user's database is opened. */
public class StorageInitEvent {
    public String dbName;
    public boolean manual;
}
