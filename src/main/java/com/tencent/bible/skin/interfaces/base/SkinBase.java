package com.tencent.bible.skin.interfaces.base;

import android.util.AttributeSet;

import com.tencent.bible.skin.interfaces.SkinSupportable;
import com.tencent.bible.skin.interfaces.helper.SkinIdHelper;

/** Skin support for a view: reads the skinnable resources from its attributes and applies the skin's versions. */
public abstract class SkinBase implements SkinSupportable {
    public abstract void loadAttributes(AttributeSet attrs, int defStyle);

    public abstract void applySkin();

    /** The current skin's version of the resource. */
    protected int resolveResId(int resId) {
        return SkinIdHelper.checkResourceId(resId);
    }
}
