/*
 * Supplies the role tab for a person page. When the base tab view asks for a ROLE tab, it builds a
 * SpeedRoleInfoFragment whose arguments carry the current game id and this view's tag as the tab
 * position. It keeps that fragment so selectDefaultTab can refresh it later. Every other tab type
 * gets null.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tencent.gamehelper.personcenter.CommonPersonTabView;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;

public class SpeedPersonTabView extends CommonPersonTabView {

    /**
     * Set only when createTabFragment builds the role tab and null before that, so
     * selectDefaultTab does nothing until the role fragment exists.
     */
    private SpeedRoleInfoFragment roleInfoFragment;

    public SpeedPersonTabView(@NonNull Context context, HomePageBaseFragment fragment) {
        super(context, fragment);
    }


    public void selectDefaultTab() {
        if (roleInfoFragment != null)
            roleInfoFragment.refreshData();
    }

    @Override
    protected BaseContentFragment createTabFragment(PageTab.TabType type) {
        BaseContentFragment fragment = null;
        if (type == PageTab.TabType.ROLE) {
            roleInfoFragment = new SpeedRoleInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("speed_game_id", AccountManageActivity2.currentGameId);
            // The tag must hold an Integer: casting a null tag to int throws NullPointerException,
            // and any other type throws ClassCastException.
            bundle.putInt("speed_role_tab_position", (int) getTag());
            roleInfoFragment.setArguments(bundle);
            fragment = roleInfoFragment;
        }
        return fragment;
    }
}
