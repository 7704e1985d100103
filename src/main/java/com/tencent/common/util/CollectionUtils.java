/*
 * Null-tolerant collection check: a null collection counts as empty.
 */
package com.tencent.common.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
