/*
 * A nickname group whose layout and online indicator depend on whether the current game id is a
 * gather game. Gather games get a separate layout and keep the online layout hidden.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;

public class ComLeftNickNameGroup extends ComNickNameGroup {

    public ComLeftNickNameGroup(Context context) {
        this(context, null);
    }

    public ComLeftNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComLeftNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        if (GameManager.getInstance().isGatherGame(GameEnv.getInstance().getGameId())) {
            return BaseUiResources.LayoutRes.cf_common_left_nickname_view;
        } else {
            return BaseUiResources.LayoutRes.common_left_nickname_view;
        }
    }

    @Override
    public void setOnlineLayoutVisibility(int visibility) {
        // In gather games visibility requests are ignored, so callers cannot reveal the online
        // layout.
        if (!GameManager.getInstance().isGatherGame(GameEnv.getInstance().getGameId())) {
            super.setOnlineLayoutVisibility(visibility);
        }
    }

    @Override
    public void setOnlineState(int serverName, int onlineState, int time, String userId) {
        super.setOnlineState(serverName, onlineState, time, userId);
        // The parent update runs first so its other state is kept, then the online layout is
        // forced hidden for gather games.
        if (GameManager.getInstance().isGatherGame(GameEnv.getInstance().getGameId())) {
            onlineLayout.setVisibility(View.GONE);
        }
    }
}
