package com.tencent.gamehelper.account;

import android.support.annotation.NonNull;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;

/**
 * Returns the signed-in user's id: the platform account's, otherwise the stored "user_id"
 * preference.
 */
public class UserIdUtils {

    @NonNull
    public static String getUserId() {
        String userId;
        if (AccountMgr.getInstance().getPlatformAccountInfo() != null) {
            userId = "" + AccountMgr.getInstance().getPlatformAccountInfo().type;
        } else {
            // Prefixing "" keeps the result non-null; a null lookup would become the text "null".
            userId = "" + PrefsHelper.getDefault().getString("user_id");
        }
        return userId;
    }

}
