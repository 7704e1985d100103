/*
 * Shows a "no role bound" card whose message, bind button and height depend on whether the viewer
 * owns the page. updateContent reads the presenter's HomePageInfo to decide, and it sizes the card
 * from the presenter's host or guest card height. The other lifecycle hooks are empty.
 */
package com.tencent.gamehelper.ui.personhomepage.xw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardHelper;

/**
 * 无角色卡片
 */
public class XWNoRoleCardView extends BaseRoleCardView {

    /**
     * Passes 7 to the base constructor. updateContent only builds content when cardType is 7.
     */
    public XWNoRoleCardView(Context context, int gameId) {
        super(context, 7, gameId);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.xw_no_role_view;
    }

    @Override
    protected void release() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void updateContent() {
        // The helper is created on first update and kept for later calls.
        if (cardHelper == null)
            cardHelper = new RoleCardHelper(context, gameId);
        switch (cardType) {
            case 7: // 无角色卡片类型
                final HomePageInfo info = presenter.getHomePageInfo();
                TextView tipTv = (TextView) contentView.findViewById(AppResources.ViewIds.no_role_msg);
                View bindView = contentView.findViewById(AppResources.ViewIds.bind_role_btn);
                int height;
                // Host: show the bind button, which opens account management for the page's game,
                // and a prompt to bind. Guest: hide the button and say the friend has no role.
                if (info.myUserId == info.targetUserId) {
                    height = presenter.getHostCardHeight();
                    bindView.setVisibility(VISIBLE);
                    bindView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AccountManageActivity2.start(context, info.gameId);
                        }
                    });
                    tipTv.setText("你还没有绑定角色信息，快去绑定查看吧！");
                } else {
                    height = presenter.getGuestCardHeight();
                    bindView.setVisibility(GONE);
                    tipTv.setText("您的好友没有添加游戏角色");
                }
                // A height of zero or less keeps the layout's own height. This needs contentView
                // to already have LayoutParams.
                if (height > 0) {
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.height = height;
                    contentView.setLayoutParams(layoutParams);
                }
                break;
        }
    }
}
