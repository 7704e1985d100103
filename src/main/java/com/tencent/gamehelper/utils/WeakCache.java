/*
 * A process-wide, string-keyed cache that holds values through weak references. A cached object
 * can be garbage-collected once nothing else refers to it, and get then returns null. The single
 * instance is created lazily, using double-checked locking on a volatile field.
 */
package com.tencent.gamehelper.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakCache {
    private static volatile WeakCache instance = null;

    public static WeakCache getInstance(){
        if(instance == null){
            synchronized (WeakCache.class) {
                if(instance == null){
                    instance = new WeakCache();
                }
            }
        }
        return instance;
    }

    /**
     * Entries whose value has been collected stay in the map, and get returns null for them just
     * as it does for an absent key.
     */
    private Map<String, WeakReference<Object>> cache = new HashMap<>();

    /**
     * Putting an existing key replaces its old reference; the cache itself never keeps the value
     * alive.
     */
    public void put(String key, Object value){
        WeakReference<Object> objectWeakReference = new WeakReference<>(value);
        cache.put(key, objectWeakReference);
    }

    public Object get(String key){
        WeakReference<Object> objectWeakReference = cache.get(key);
        if(objectWeakReference != null){
            return objectWeakReference.get();
        }
        return null;
    }
}
