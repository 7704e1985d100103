package com.tencent.gamehelper.personcenter.battle.common;

import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.tencent.gamehelper.personcenter.battle.base.BaseBattleTabFragment;
import com.tencent.gamehelper.personcenter.battle.base.BaseItemAdapter;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;

/**
 * The battle tab of the games without a tab of their own: the shown role's card above the list.
 * No role (an empty reply) shows the empty view.
 */
public class CommonBattleTabFragment extends BaseBattleTabFragment {

    private BaseRoleCardView roleCard;

    @Override
    public ArrayAdapter createAdapter() {
        return new BaseItemAdapter(getContext());
    }

    @Override
    protected void refreshRoleList(String keyword, boolean isRefresh) {
        if (TextUtils.isEmpty(keyword)) {
            showEmptyView();
            return;
        }
        refreshLayout.finishRefresh();
        if (roleCard == null) {
            HomePageBaseFragment page = getHomePageFragment();
            int gameId = page != null ? page.getHomePageInfo().gameId : 0;
            roleCard = BaseRoleCardView.create(gameId, 0, getContext());
            listView.addHeaderView(roleCard);
        }
        roleCard.bindData(keyword, 0, 1, 0);
    }
}
