package com.tencent.bible.skin.interfaces.helper;

import android.util.AttributeSet;
import android.view.View;

import com.tencent.bible.skin.SkinResources;

/** Keeps a view's background resource and shows the current skin's version of it. */
public class BackgroundSkinHelper {
    private static final int[] BACKGROUND = {android.R.attr.background};
    private final View view;
    private int backgroundResId;
    private boolean skinned;

    public BackgroundSkinHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        android.content.res.TypedArray a = view.getContext().obtainStyledAttributes(attrs, BACKGROUND, defStyleAttr, 0);
        try {
            backgroundResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
        applySkin();
    }

    /** Shows the skin's version of the background, or the resource itself again once the skin has none. */
    public void applySkin() {
        boolean wasSkinned = skinned;
        skinned = backgroundResId != 0 && SkinIdHelper.checkResourceId(view.getContext(), backgroundResId) != backgroundResId;
        if (skinned) {
            view.setBackgroundDrawable(SkinResources.getDrawable(view.getContext(), backgroundResId));
        } else if (wasSkinned && backgroundResId != 0) {
            view.setBackgroundDrawable(view.getResources().getDrawable(backgroundResId));
        }
    }
}
