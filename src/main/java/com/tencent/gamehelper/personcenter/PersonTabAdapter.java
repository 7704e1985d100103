/*
 * Supplies one tab view per position to the home page, reusing convertView when its tag still
 * matches the tab type and the role is unchanged, and otherwise building a fresh view. DNF IP
 * games get DNFIPPersonTabView and all other games get CommonPersonTabView.
 */
package com.tencent.gamehelper.personcenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.personcenter.roleinfo.dnf.DNFIPPersonTabView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageAdapter;

public class PersonTabAdapter extends BaseHomePageAdapter
{
    public PersonTabAdapter(Context context, Activity activity, int gameId)
    {
        super(context, activity, gameId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int tabType = fragment.getTabPosition(position);
        // a tagged view is rebuilt when its type or the page's role no longer matches
        boolean isNew = false;
        if(convertView != null) {
            Object tag = convertView.getTag(AppResources.ViewIds.homepage_convertview);
            // A convertView without an Integer tag is reused as is, because isNew stays false.
            if(tag != null && tag instanceof Integer){
                if(((Integer)tag).intValue() != tabType){
                    isNew = true;
                }
                else if(fragment.getHomePageInfo().currentRoleId != fragment.getHomePageInfo().loadedRoleId){
                    isNew = true;
                }
            }
        }

        View view = convertView;
        if(convertView == null || isNew)
        {
            // Tab type 37 and every other type choose the view class the same way, by whether the
            // game is a DNF IP.
            switch(tabType)
            {
                case 37:
                    if (GameManager.isDNFIP()) {
                        view = new DNFIPPersonTabView(context, fragment);
                    } else {
                        view = new CommonPersonTabView(context, fragment);
                    }
                    break;
                default:
                    if (GameManager.isDNFIP()) {
                        view = new DNFIPPersonTabView(context, fragment);
                    } else {
                        view = new CommonPersonTabView(context, fragment);
                    }
                    break;
            }
        }
        if(view != null){
            // The tag is written on reused views too, so the next reuse compares against this
            // position's type; for example, a view tagged 37 that comes back for a position whose
            // type is 12 is rebuilt.
            view.setTag(AppResources.ViewIds.homepage_convertview, tabType);
        }
        return view;
    }
}
