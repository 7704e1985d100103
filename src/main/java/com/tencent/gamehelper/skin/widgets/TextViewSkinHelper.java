/*
 * Keeps the resource ids behind a TextView's text colour and its four compound drawables, and
 * re-reads them through SkinResources when the skin changes. The ids come first from the XML
 * attributes and later from the onSet hooks. applySkin reads the ids and sets the values on the
 * view. While it does so it raises the applying flag, so hook calls caused by its own setters
 * leave the kept ids unchanged. Background handling stays with the inherited helper.
 */
package com.tencent.gamehelper.skin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.skin.interfaces.helper.BackgroundSkinHelper;
import com.tencent.bible.skin.interfaces.helper.SkinIdHelper;

/**
 * Keeps a text view's background, text colour and compound drawables as resources, and shows the
 * current skin's versions of them. A value set directly (not as a resource) is left alone.
 */
public class TextViewSkinHelper extends BackgroundSkinHelper {

    /**
     * Index 0 is textColor and 1 to 4 are the left, top, right and bottom drawables, matching the
     * getResourceId indices in loadFromAttributes.
     */
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.drawableLeft,
            android.R.attr.drawableTop, android.R.attr.drawableRight, android.R.attr.drawableBottom};

    private final TextView view;
    /**
     * 0 means no resource: either the colour was given directly or there is none.
     */
    private int textColorResId;
    /** left, top, right, bottom */
    private final int[] drawableResIds = new int[4];
    private boolean applying;

    public TextViewSkinHelper(TextView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            textColorResId = a.getResourceId(0, 0);
            for (int i = 0; i < 4; i++) {
                drawableResIds[i] = a.getResourceId(i + 1, 0);
            }
        } finally {
            a.recycle();
        }
        super.loadFromAttributes(attrs, defStyleAttr);
    }

    public void onSetBackgroundDrawable() {
        if (!applying) {
            onSetBackgroundResource(0);
        }
    }

    public void onSetTextColor(int color) {
        if (!applying) {
            // A colour set directly drops the kept resource, so later skin changes no longer
            // override it.
            textColorResId = 0;
        }
    }

    public void onSetTextColorList() {
        onSetTextColor(0);
    }

    public void onSetTextAppearance(Context context, int resId) {
        // Not guarded by applying: the appearance's textColor resource replaces the kept one, or 0
        // when the style has none, and is applied at once.
        TypedArray a = context.obtainStyledAttributes(resId, new int[]{android.R.attr.textColor});
        try {
            textColorResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (applying) {
            return;
        }
        drawableResIds[0] = left;
        drawableResIds[1] = top;
        drawableResIds[2] = right;
        drawableResIds[3] = bottom;
        applySkin();
    }

    public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        // start and end fill the left and right slots.
        onSetCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }

    /** Drawables set directly replace the kept resources. */
    public void onSetCompoundDrawables() {
        if (!applying) {
            for (int i = 0; i < 4; i++) {
                drawableResIds[i] = 0;
            }
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // super.applySkin still runs first on a nested call; only the text and drawable part is
        // skipped.
        if (applying) {
            return;
        }
        applying = true;
        try {
            Context context = view.getContext();
            if (textColorResId != 0 && SkinIdHelper.checkResourceId(context, textColorResId) != textColorResId) {
                view.setTextColor(SkinResources.getColor(context, textColorResId));
            }
            boolean skinned = false;
            for (int id : drawableResIds) {
                // Example: with ids {a, 0, 0, 0} and checkResourceId(a) differing from a, skinned
                // is set; all four drawables are then set together, with empty slots as null.
                skinned |= id != 0 && SkinIdHelper.checkResourceId(context, id) != id;
            }
            if (skinned) {
                view.setCompoundDrawablesWithIntrinsicBounds(drawable(0), drawable(1), drawable(2), drawable(3));
            }
        } finally {
            applying = false;
        }
    }

    private android.graphics.drawable.Drawable drawable(int index) {
        int id = drawableResIds[index];
        return id == 0 ? null : SkinResources.getDrawable(view.getContext(), id);
    }
}
