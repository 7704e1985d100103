/*
 * Sets up the bottom action bar of a home page: getLayoutId names its layout, and initViews looks
 * up the bar and its five buttons and registers this view as each button's click listener, so one
 * inherited click handler receives every button click.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.AppResources;

public class HomeBottomView extends BaseHomeBottomView {
    public HomeBottomView(Context context) {
        super(context);
    }

    public HomeBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HomeBottomView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void initViews() {
        // Every button id must exist in the layout; a missing one makes findViewById return null
        // and its setOnClickListener call throws.
        this.homeBottomLayout = findViewById(AppResources.ViewIds.home_bottom_layout);
        this.addGameFriendBtn = findViewById(AppResources.ViewIds.add_game_friend_btn);
        this.addGameFriendBtn.setOnClickListener(this);
        this.sendMsgBtn = findViewById(AppResources.ViewIds.send_msg_btn);
        this.sendMsgBtn.setOnClickListener(this);
        this.addFriendBtn = findViewById(AppResources.ViewIds.add_friend_btn);
        this.addFriendBtn.setOnClickListener(this);
        this.delBlacklistBtn = findViewById(AppResources.ViewIds.del_blacklist_btn);
        this.delBlacklistBtn.setOnClickListener(this);
        this.shareAppBtn = findViewById(AppResources.ViewIds.share_app_btn);
        this.shareAppBtn.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.home_bottom_layout;
    }
}
