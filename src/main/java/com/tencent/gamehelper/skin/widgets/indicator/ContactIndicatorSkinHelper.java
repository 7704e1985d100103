package com.tencent.gamehelper.skin.widgets.indicator;

import android.view.View;

import com.tencent.bible.skin.interfaces.helper.BackgroundSkinHelper;

/**
 * Skins a ContactIndicator: its background follows the current skin.
 */
public class ContactIndicatorSkinHelper extends BackgroundSkinHelper {

    public ContactIndicatorSkinHelper(View indicator) {
        super(indicator);
    }
}
