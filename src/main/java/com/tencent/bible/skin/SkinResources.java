/*
 * Every getter first maps the id through SkinIdHelper.checkResourceId, then reads the result with
 * the context's own resources or ContextCompat. The mapped id is the current skin's twin when
 * there is one, else the id itself.
 */
package com.tencent.bible.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.tencent.bible.skin.interfaces.helper.SkinIdHelper;

/** Reads a resource as the current skin has it (its twin, when the skin has one). */
public final class SkinResources {
    private SkinResources() {
    }

    /**
     * The skin suffix is looked up anew on every call, with nothing cached, so after a skin switch
     * the next read already gets the new twin.
     */
    private static int id(Context context, int resId) {
        return SkinIdHelper.checkResourceId(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Id 0 means no drawable and gives null. The other getters hand 0 on unchanged, since
        // checkResourceId returns 0 for 0.
        return resId == 0 ? null : ContextCompat.getDrawable(context, id(context, resId));
    }

    /**
     * Both this and getBackgroundDrawable go straight to getDrawable, with the same mapping and
     * the same null for 0.
     */
    public static Drawable getSkinDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }

    public static Drawable getBackgroundDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, id(context, resId));
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(id(context, resId));
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(id(context, resId));
    }

    public static boolean getBoolean(Context context, int resId) {
        return context.getResources().getBoolean(id(context, resId));
    }

    public static int getInteger(Context context, int resId) {
        return context.getResources().getInteger(id(context, resId));
    }

    public static CharSequence getText(Context context, int resId) {
        return context.getResources().getText(id(context, resId));
    }
}
