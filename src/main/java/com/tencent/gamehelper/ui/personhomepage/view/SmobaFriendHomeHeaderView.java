package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;

/**
 * The header of another user's page in the role games (create() lists them). It is the common
 * friend-page header; create() turns on touch pass-through for it.
 */
public class SmobaFriendHomeHeaderView extends FriendHomeHeaderView {

    public SmobaFriendHomeHeaderView(Context context, int gameId, long userId, long headerId, boolean isMyInfo) {
        super(context, gameId, userId, headerId, isMyInfo);
    }
}
