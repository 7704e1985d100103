/*
 * Contract for a source that yields id arrays, whole or per key, and a count.
 */
package com.tencent.gamehelper.data;

public interface GameDataSource {

    int[] getIds();

    int[] getIdsByKey(String key);

    int getCount();
}
