package com.tencent.gamehelper.skin.widgets.indicator;

import android.view.View;

import com.tencent.bible.skin.interfaces.helper.BackgroundSkinHelper;

/**
 * Skins a CirclePageIndicator: its background follows the current skin.
 */
public class CircleIndicatorSkinHelper extends BackgroundSkinHelper {

    public CircleIndicatorSkinHelper(View indicator) {
        super(indicator);
    }
}
