/*
 * Resolves the layout's skin attribute ids from its XML attributes through SkinThemeManager at
 * construction. It then registers the layout with SkinThemeManager so that its background is
 * styled from those ids. applySkin repeats the registration, and does nothing when no ids were
 * found.
 */
package com.tencent.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import java.util.HashMap;

/** RelativeLayout styled by the skin theme: its theme attributes set the Background and are applied again when the theme changes. */
public class SkinRelativeLayout extends RelativeLayout implements SkinAware {
    private int[] skinIds;

    public SkinRelativeLayout(Context context) {
        this(context, null);
    }

    public SkinRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from both attribute-taking constructors; the one-argument constructor delegates
        // here, so init runs once per layout.
        init(context, attrs);
    }

    public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Ids are resolved once, here, so attributes aren't read again after construction.
        skinIds = SkinThemeManager.getInstance().resolveSkinIds(attrs, new HashMap<String, String>(), context, this);
        applySkin();
    }

    @Override
    public void applySkin() {
        // Null or empty ids mean the layout has no skin attributes, and it isn't registered.
        if (skinIds != null && skinIds.length > 0) {
            SkinThemeManager.getInstance().addSkinView(this, skinIds, SkinSupportType.Background);
        }
    }
}
