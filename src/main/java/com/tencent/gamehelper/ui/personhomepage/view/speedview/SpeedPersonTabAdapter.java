/*
 * Supplies list rows for the speed game's personal home page tab. A recycled view is kept only if
 * its game id tag matches this adapter's gameId. For item type 39 a new SpeedPersonTabView is
 * created with the fragment when no usable view exists. Whatever view is returned, if it is a
 * SpeedPersonTabView, is reset to its default tab on every call.
 */
package com.tencent.gamehelper.ui.personhomepage.view.speedview;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.personcenter.roleinfo.speed.SpeedPersonTabView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageAdapter;
import com.tencent.gamehelper.ui.personhomepage.view.commonview.BaseRoleCardFragment;

public class SpeedPersonTabAdapter extends BaseHomePageAdapter {
    //返回对应的RoleCardFragment类的类型
    private SparseArray<Class <? extends BaseRoleCardFragment>> fragmentClasses = new SparseArray<Class <? extends BaseRoleCardFragment>>();
    public SpeedPersonTabAdapter(Context context, Activity act, int idx) {
        super(context, act, idx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        boolean shouldReuseConvertView = true;
        int listItemType = fragment.getTabPosition(position);
        if (view != null) {
            Object tag = view.getTag(AppResources.ViewIds.homepage_convertview);
            // An untagged recycled view, or one tagged with a non-Integer value, counts as
            // reusable.
            if (tag != null && tag instanceof Integer && ((Integer) tag).intValue() !=  gameId) {
                shouldReuseConvertView = false;
            }
        }
        fragment.getRoleCount();
        Class <? extends BaseRoleCardFragment> fragmentClass = fragmentClasses.get(gameId);
        if (view == null || !shouldReuseConvertView){
            switch (listItemType) {
                // The view gets two tags: the game id under the convertview key, used for the
                // reuse check, and the position as its plain tag.
                case 39:
                    view = new SpeedPersonTabView(context, fragment);
                    view.setTag(AppResources.ViewIds.homepage_convertview, gameId);
                    view.setTag(position);
                    break;
            }
        }
        // Runs on fresh and recycled views alike, so each getView resets the tab selection.
        if (view != null && view instanceof SpeedPersonTabView) {
            ((SpeedPersonTabView)view).selectDefaultTab();
        }
        return view;
    }

}
