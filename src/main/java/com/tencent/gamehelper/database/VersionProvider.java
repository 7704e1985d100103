/*
 * Supplies a version that debug builds append to database names.
 */
package com.tencent.gamehelper.database;

public interface VersionProvider {
    int getVersion();
}
