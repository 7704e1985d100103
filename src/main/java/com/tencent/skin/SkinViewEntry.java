package com.tencent.skin;

import android.view.View;

import java.lang.ref.WeakReference;

/** A view styled by theme attributes: which attributes (ids) style what (type). */
class SkinViewEntry {
    final WeakReference<View> viewRef;
    int[] ids;
    final SkinSupportType type;

    SkinViewEntry(WeakReference<View> viewRef, int[] ids, SkinSupportType type) {
        this.viewRef = viewRef;
        this.ids = ids;
        this.type = type;
    }

    /** The same view styled the same way. */
    boolean isSameView(SkinViewEntry other) {
        return other != null && other.type == type && viewRef.get() != null && viewRef.get() == other.viewRef.get();
    }
}
