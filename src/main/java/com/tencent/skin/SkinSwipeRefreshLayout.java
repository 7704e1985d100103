package com.tencent.skin;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * A SwipeRefreshLayout whose background follows the skin theme while skinning is on
 * ({@link #setSkinEnabled}); off, it keeps the look it has.
 */
public class SkinSwipeRefreshLayout extends SwipeRefreshLayout implements SkinAware {
    private int[] skinIds;
    private boolean skinEnabled = true;

    public SkinSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SkinSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinIds = SkinThemeManager.getInstance().resolveSkinIds(attrs, new HashMap<String, String>(), context, this);
        applySkin();
    }

    public void setSkinEnabled(boolean enabled) {
        this.skinEnabled = enabled;
        applySkin();
    }

    @Override
    public void applySkin() {
        if (skinEnabled && skinIds != null && skinIds.length > 0) {
            SkinThemeManager.getInstance().addSkinView(this, skinIds, SkinSupportType.Background);
        }
    }
}
