package com.tencent.bible.utils.collections;

import java.util.ArrayList;

/** Keeps made objects by position so that they are reused instead of made again. */
public class ObjectPool<T> extends ArrayList<T> {
    public ObjectPool(int initialCapacity) {
        super(initialCapacity);
    }
}
