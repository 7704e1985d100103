/*
 * Predicate that decides whether a given view is accepted.
 */
package com.tencent.wegame.videoplayer.common;

import android.view.View;

public interface ViewFilter {
    boolean accept(View view);
}
