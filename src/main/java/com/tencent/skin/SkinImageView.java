/*
 * Resolves the image view's skin attribute ids from its XML attributes through SkinThemeManager at
 * construction. It then registers the view with SkinThemeManager so that its image source is
 * styled from those ids. applySkin repeats the registration, and does nothing when no ids were
 * found.
 */
package com.tencent.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.util.HashMap;

/** ImageView styled by the skin theme: its theme attributes set the Src and are applied again when the theme changes. */
public class SkinImageView extends ImageView implements SkinAware {
    private int[] skinIds;

    public SkinImageView(Context context) {
        this(context, null);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from both attribute-taking constructors; the one-argument constructor delegates
        // here, so init runs once per view.
        init(context, attrs);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Null or empty ids mean the view has no skin attributes, and it isn't registered.
        if (skinIds != null && skinIds.length > 0) {
            SkinThemeManager.getInstance().addSkinView(this, skinIds, SkinSupportType.Src);
        }
    }
}
