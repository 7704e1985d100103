/*
 * Battle-tab fragment for this game's role page. It supplies a SpeedmDataSource and an adapter
 * that maps view types 8, 9 and 1 to the role card, favourites and match list holders. Its bind
 * listener passes the fragment's seasonOverview to each role card holder as it is bound.
 * refreshData and onClick do nothing, and loadData passes isLoadMore as true.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.view.View;
import android.widget.ArrayAdapter;

import com.tencent.gamehelper.personcenter.battle.base.BaseBattleEmptyView;
import com.tencent.gamehelper.personcenter.battle.base.BattleDataSource;
import com.tencent.gamehelper.personcenter.battle.base.BattleTabFactory;
import com.tencent.gamehelper.personcenter.battle.base.BattleViewHolders.BaseItemViewHolder;
import com.tencent.gamehelper.personcenter.battle.base.ChickenBaseBattleTabFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;

/**
 * 极速领域 - 角色卡片 - 战绩 父 fragment
 */
public class SpeedmRoleInfoFragment extends ChickenBaseBattleTabFragment {
    @Override
    public BattleDataSource createDataSource() {
        return new SpeedmDataSource();
    }

    public BattleTabFactory buildBattleTab() {
        // Builds a new factory on each call; createAdapter relies on it, so each adapter gets its
        // own factory.
        return BattleTabFactory.Builder.newBuilder(getActivity())
                .register(8, SpeedmRoleCardHolder.class)
                .register(9, SpeedmFavoritesHolder.class)
                .register(1, SpeedmMatchListHolder.class)
                .register(new BattleTabFactory.BindListener() {
                    @Override
                    public void onBind(BaseItemViewHolder viewHolder) {
                        // Only role card holders receive the overview; the other two holder types
                        // are left untouched.
                        if (viewHolder instanceof SpeedmRoleCardHolder) {
                            ((SpeedmRoleCardHolder) viewHolder).setSeasonOverview(SpeedmRoleInfoFragment.this.seasonOverview);
                        }
                    }
                })
                .build();
    }

    @Override
    public ArrayAdapter createAdapter() {
        return buildBattleTab();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void updateEmptyView() {
        super.updateEmptyView();
        BaseBattleEmptyView emptyView = getEmptyView();
        if (null != emptyView) {
            // When isRoleBound is true the tips show text about binding together with a bind
            // button; otherwise other text is shown and the button is hidden.
            if (isRoleBound()) {
                emptyView.setTips("绑定后可以查看角色资料哦");
                emptyView.setButtonText("绑定角色");
            } else {
                emptyView.setTips("TA还没有绑定角色");
                emptyView.hideButton();
            }
        }
    }

    @Override
    protected void loadData(String roleId, boolean isLoadMore) {
        // The caller's isLoadMore is ignored, and true is always passed on.
        super.loadData(roleId,true);
    }

    @Override
    public HomePageBaseFragment.HomePageCallback getCallback() {
        // No home-page callback is provided by this fragment.
        return null;
    }

}
