/*
 * Picks the fragment for a person page's role tab by reading a game id out of the tab's JSON
 * parameter. createTabFragmentWithParam parses the param, then hands off to one of two builders.
 * Each builder packs the viewer's id and the page owner's id into a Bundle, using
 * pageConfig.fallbackUserId when userId is not positive. setPanelState forwards directly to the
 * inherited sliding panel.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.personcenter.CommonPersonTabView;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class DNFIPPersonTabView extends CommonPersonTabView {
    public DNFIPPersonTabView(@NonNull Context context, HomePageBaseFragment homePageBaseFragment) {
        super(context, homePageBaseFragment);
    }

    /**
     * Lets callers outside this view open or collapse the inherited sliding panel.
     */
    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        slidingPanel.setPanelState(state);
    }

    /**
     * Only ROLE tabs with a non-null param can produce a fragment. Any other tab type, a param
     * that is not valid JSON, a missing "param" object, or a game id other than the two checked
     * returns null. Example: {"param":{"gameId":20014}} yields the role card fragment.
     */
    @Override
    protected BaseContentFragment createTabFragmentWithParam(PageTab.TabType type, String param) {
        BaseContentFragment fragment = null;
        if (type == PageTab.TabType.ROLE && param != null) {
            //角色信息
            try {
                JSONObject json = new JSONObject(param);
                if (json != null) {
                    int gameId = 0;
                    JSONObject paramJson = json.optJSONObject("param");
                    // optInt gives 0 when gameId is absent or not numeric, and 0 matches neither
                    // branch below.
                    if(paramJson != null)
                        gameId = paramJson.optInt("gameId");
                    if (gameId == 10014) {
                        fragment = createRoleInfoFragment();
                    } else if (gameId == 20014) {
                        fragment = selectDefaultTab();
                    }
                }
            } catch (JSONException e) {
                // A malformed param is only logged, and the method then returns null.
                e.printStackTrace();
            }
        }
        return fragment;
    }

    /**
     * Builds an MDNFBookRoleCardFragment that carries only the two user ids; it does not change
     * which pager tab is selected.
     */
    private BaseContentFragment selectDefaultTab() {
        MDNFBookRoleCardFragment fragment = new MDNFBookRoleCardFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("dnf_my_user_id", pageConfig.myUserId);
        long userid = pageConfig.userId;
        // A non-positive userId is replaced by a positive fallbackUserId, e.g. userId 0 with
        // fallback 42 gives 42; if both are non-positive, the original userId is kept.
        if (userid <= 0 && pageConfig.fallbackUserId > 0)
            userid = pageConfig.fallbackUserId;
        bundle.putLong("dnf_user_id", userid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the role-info fragment and hands it viewPager through setTouchPager before filling
     * its arguments.
     */
    private BaseContentFragment createRoleInfoFragment() {
        DNFPersonRoleInfoForIPFragment roleInfoFragment = new DNFPersonRoleInfoForIPFragment();
        roleInfoFragment.setTouchPager(viewPager);
        Bundle bundle = new Bundle();
        bundle.putLong("dnf_my_user_id", pageConfig.myUserId);
        long userid = pageConfig.userId;
        if (userid <= 0 && pageConfig.fallbackUserId > 0)
            userid = pageConfig.fallbackUserId;
        bundle.putLong("dnf_user_id", userid);
        // Role card JSON, job and role id are added only when homeFragment and its role model both
        // exist; otherwise the fragment receives the user ids alone.
        if (homeFragment != null) {
            RoleModel roleModel = homeFragment.getRoleModel();
            if (roleModel != null) {
                bundle.putString("dnf_role_data", roleModel.roleCardJSon);
                bundle.putString("dnf_role_job", roleModel.f_roleJob);
                bundle.putLong("dnf_role_id", roleModel.f_roleId);
            }
        }
        roleInfoFragment.setArguments(bundle);
        return roleInfoFragment;
    }
}
