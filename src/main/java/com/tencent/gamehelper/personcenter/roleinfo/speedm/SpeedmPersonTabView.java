/*
 * Supplies the per-tab fragment for this game's person page. Only the ROLE tab gets a fragment: a
 * new SpeedmRoleInfoFragment with an empty argument bundle, and asking for it also turns on the
 * home header. Every other tab type gets null.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tencent.gamehelper.personcenter.CommonPersonTabView;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;

/**
 * 极速领域角色界面
 */
public class SpeedmPersonTabView extends CommonPersonTabView {

    /**
     * Holds the last role fragment created; each ROLE request replaces it.
     */
    private SpeedmRoleInfoFragment roleInfoFragment;

    public SpeedmPersonTabView(@NonNull Context context, HomePageBaseFragment parentFragment) {
        super(context, parentFragment);
    }

    @Override
    protected BaseContentFragment createTabFragment(PageTab.TabType tabType) {
        BaseContentFragment baseContentFragment = null;
        if (tabType == PageTab.TabType.ROLE) {
            roleInfoFragment = new SpeedmRoleInfoFragment();
            Bundle bundle = new Bundle();
            roleInfoFragment.setArguments(bundle);
            setHomeHeaderEnabled(true);
            baseContentFragment = roleInfoFragment;
        }
        return baseContentFragment;
    }

}
