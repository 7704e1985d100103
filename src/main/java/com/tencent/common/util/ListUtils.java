package com.tencent.common.util;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public interface Predicate<T> {
        boolean apply(T t);
    }

    /** A new list of the items the predicate accepts; null stays null. */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return null;
        }
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (predicate.apply(t)) {
                out.add(t);
            }
        }
        return out;
    }
}
