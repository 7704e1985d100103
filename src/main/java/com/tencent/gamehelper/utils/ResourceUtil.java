package com.tencent.gamehelper.utils;

import android.content.res.Resources;

import com.tencent.gamehelper.global.GameEnv;

/**
 * Resources that a game may give its own value of: a resource named "x_common" is looked up as
 * "x_<key>" first (key being a game id or a view type), and the common one serves when there is none.
 */
public class ResourceUtil {

    public static float getGameDimension(int gameId, int commonDimenId) {
        Resources res = GameEnv.getInstance().getContext().getResources();
        return res.getDimension(variant(res, gameId, commonDimenId, "dimen"));
    }

    public static int getColor(int key, int commonColorId) {
        Resources res = GameEnv.getInstance().getContext().getResources();
        return res.getColor(variant(res, key, commonColorId, "color"));
    }

    private static int variant(Resources res, int key, int commonId, String type) {
        String name = res.getResourceEntryName(commonId);
        if (name.endsWith("_common")) {
            String own = name.substring(0, name.length() - "common".length()) + key;
            int id = res.getIdentifier(own, type, res.getResourcePackageName(commonId));
            if (id != 0) {
                return id;
            }
        }
        return commonId;
    }
}
