/*
 * Builds a BackgroundSkinHelper that keeps the given view's background in step with the current
 * skin.
 */
package com.tencent.bible.skin;

import android.view.View;

import com.tencent.bible.skin.interfaces.helper.BackgroundSkinHelper;

public final class SkinHelpers {
    private SkinHelpers() {
    }

    public static BackgroundSkinHelper createBackgroundHelper(View view) {
        return new BackgroundSkinHelper(view);
    }
}
