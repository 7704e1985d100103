/*
 * View holder for the role card. It inflates the card layout and binds the same RoleCardInfo to an
 * area view and a content view. bind gives the area view whatever season overview was last set, or
 * null if none was set; the fragment's bind listener is what sets it.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.personcenter.battle.base.BattleViewHolders.BaseItemViewHolder;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewData;

/**
 * 游戏角色信息
 */
public class SpeedmRoleCardHolder extends BaseItemViewHolder<RoleCardInfo> {

    private RoleAreaInfoView areaInfoView;
    private RoleCardContentView cardView;

    /**
     * Set from outside through setSeasonOverview and read only in bind.
     */
    private SeasonOverviewData seasonOverview;

    @Override
    protected void initView() {
        super.initView();

        inflateLayout(AppResources.LayoutIds.role_card_info_speedm);

        areaInfoView = (RoleAreaInfoView) findView(AppResources.ViewIds.role_area_view);
        cardView = (RoleCardContentView) findView(AppResources.ViewIds.role_card_content_view);
    }

    public void setSeasonOverview(SeasonOverviewData seasonOverview) {
        this.seasonOverview = seasonOverview;
    }

    @Override
    protected void bind(int position, RoleCardInfo data) {
        areaInfoView.seasonListener = seasonOverview;
        areaInfoView.bind(data);
        cardView.bind(data);
    }
}
