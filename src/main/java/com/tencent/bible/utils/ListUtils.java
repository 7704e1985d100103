package com.tencent.bible.utils;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }

    /** The item at index, or null when the list is null or the index is out of range. */
    public static <T> T getSafely(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T safeGet(List<T> list, int index) {
        return getSafely(list, index);
    }
}
