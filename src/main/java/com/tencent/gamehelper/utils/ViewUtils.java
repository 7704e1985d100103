/*
 * Caches child-view lookups in a SparseArray kept as the container's plain tag, so a repeated id
 * skips findViewById. If the tag already holds another type, the cast fails and the lookup runs
 * uncached.
 */
package com.tencent.gamehelper.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View container, int id) {
        try {
            SparseArray<View> arrayCached = (SparseArray<View>) container.getTag();
            if (arrayCached == null) {
                arrayCached = new SparseArray<>();
                container.setTag(arrayCached);
            }
            View v = arrayCached.get(id);
            if (v == null) {
                v = container.findViewById(id);
                arrayCached.put(id, v);
            }
            return (T) v;
        } catch (ClassCastException e) {
            return (T) container.findViewById(id);
        }
    }
}
