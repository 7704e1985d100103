/*
 * Bottom action bar for the CF home page: it supplies its own layout and fills the button fields
 * inherited from BaseHomeBottomView. The share button gets no listener, while the other four route
 * clicks to this view's own OnClickListener.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.R;

/**
 * 首页底部操作区，CF底部
 */
public class CfHomeOperateView extends BaseHomeBottomView{

    public CfHomeOperateView(Context context) {
        super(context);
    }

    public CfHomeOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CfHomeOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId(){
        return R.layout.cf_home_opreate_layout;
    }
    @Override
    public void initViews(){
        // Every button id must exist in cf_home_opreate_layout, since each lookup result is
        // dereferenced immediately.
        homeBottomLayout = findViewById(R.id.home_bottom_layout);

        addGameFriendBtn = findViewById(R.id.add_game_friend_btn);
        addGameFriendBtn.setOnClickListener(this);

        sendMsgBtn = findViewById(R.id.send_msg_btn);
        sendMsgBtn.setOnClickListener(this);

        addFriendBtn = findViewById(R.id.add_friend_btn);
        addFriendBtn.setOnClickListener(this);

        delBlacklistBtn = findViewById(R.id.del_blacklist_btn);
        delBlacklistBtn.setOnClickListener(this);

        shareAppBtn = findViewById(R.id.share_app_btn);
        shareAppBtn.setOnClickListener(null);//CF分享按钮不响应点击
    }
}
