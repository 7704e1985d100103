package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;

/** Per-card helper a role card creates once for its game (BaseRoleCardView.cardHelper). */
public class RoleCardHelper {

    protected final Context context;
    protected final int gameId;

    public RoleCardHelper(Context context, int gameId) {
        this.context = context;
        this.gameId = gameId;
    }
}
