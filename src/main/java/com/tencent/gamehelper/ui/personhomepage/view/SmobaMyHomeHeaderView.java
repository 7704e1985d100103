package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;

/**
 * The own-page header of the role games (create() lists them). It is the common own-page header;
 * create() turns on touch pass-through for it, so touches outside its controls reach the page below.
 */
public class SmobaMyHomeHeaderView extends MyHomeHeaderView {

    public SmobaMyHomeHeaderView(Context context, int gameId, long userId, long headerId, boolean isMyInfo) {
        super(context, gameId, userId, headerId, isMyInfo);
    }
}
