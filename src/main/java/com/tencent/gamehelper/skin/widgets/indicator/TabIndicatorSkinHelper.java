package com.tencent.gamehelper.skin.widgets.indicator;

import android.view.View;

import com.tencent.bible.skin.interfaces.helper.BackgroundSkinHelper;

/**
 * Skins a CenterTabPageIndicator: its background follows the current skin.
 */
public class TabIndicatorSkinHelper extends BackgroundSkinHelper {

    public TabIndicatorSkinHelper(View indicator) {
        super(indicator);
    }
}
