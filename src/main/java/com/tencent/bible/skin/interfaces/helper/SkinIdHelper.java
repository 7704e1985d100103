package com.tencent.bible.skin.interfaces.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.bible.skin.SkinEngine;
import com.tencent.wegame.common.context.AppContextHolder;

/** Maps a resource to its twin of the current skin. */
public final class SkinIdHelper {
    private SkinIdHelper() {
    }

    /** The id of "name_suffix" of the same type when the current skin has it, else resId itself. */
    public static int checkResourceId(int resId) {
        return checkResourceId(AppContextHolder.getContext(), resId);
    }

    public static int checkResourceId(Context context, int resId) {
        String suffix = SkinEngine.getInstance().getSkinSuffix();
        if (resId == 0 || context == null || TextUtils.isEmpty(suffix)) {
            return resId;
        }
        Resources res = context.getResources();
        try {
            int twin = res.getIdentifier(res.getResourceEntryName(resId) + "_" + suffix,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return twin != 0 ? twin : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}
