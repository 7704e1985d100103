/*
 * Battle-tab fragment showing a single role card for a keyword through XWRoleAdapter. Each refresh
 * either hands the keyword to the adapter and ends the pull-to-refresh, or shows the empty view
 * and clears the home page role model's name. In both cases the home page callback is then told
 * the role state changed.
 */
package com.tencent.gamehelper.personcenter.role.xw;

import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.personcenter.battle.base.BaseBattleTabFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;

public class XWRoleFragement extends BaseBattleTabFragment {
    @Override
    public ArrayAdapter createAdapter() {
        
        return new XWRoleAdapter(getActivity(), this);
    }
    
    @Override
    protected void refreshRoleList(final String keyword, boolean isRefresh) {
        HomePageBaseFragment parentFragment = getHomePageFragment();
        RoleModel roleModel = null;
        if (parentFragment != null) {
            roleModel = parentFragment.getRoleModel();
        }
        // Only a refresh with an empty keyword takes the empty branch. A non-refresh call with an
        // empty keyword still reaches the adapter, which then reports 0 rows.
        if (!TextUtils.isEmpty(keyword) || !isRefresh) {
            ((XWRoleAdapter)adapter).setKeyword(keyword);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        } else {
            showEmptyView();
            if (roleModel != null) {
                roleModel.f_roleName = "";
            }
        }
        
        // This runs after either branch. parentFragment is non-null here because roleModel is only
        // ever set from it.
        if (roleModel != null) {
            HomePageBaseFragment.HomePageCallback callback = parentFragment.getCallback();
            if (callback != null) {
                callback.onRoleStateChanged(roleModel, false);
            }
        }
    }
}
