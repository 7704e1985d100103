/*
 * Adds indicator dot drawables to the banner adapter. Each call reads the current page of the
 * ViewPager given at construction. The dot whose index equals that page's view type gets the
 * selected drawable, and every other dot gets the normal one.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.ui.information.model.GroupLivingInfo;
import com.tencent.gamehelper.view.pagerindicator.IndicatorResProvider;

import java.util.List;

public class BannerFragmentExAdapter extends BannerFragmentAdapter implements IndicatorResProvider
{
    private ViewPager viewPager;
    
    public BannerFragmentExAdapter(FragmentManager fm, List<GroupLivingInfo> data, Bundle args, ViewPager vp)
    {
        super(fm, data, args);
        viewPager = vp;
    }
    
    @Override
    public int getIndicatorResId(int position)
    {
        // With 3 banners and the pager on page 7, the view type is 7 % 3 = 1, so dot 1 is
        // selected.
        return getViewType(viewPager.getCurrentItem()) == position ? AppResource.Drawables.skin_info_banner_indicator_select: AppResource.Drawables.skin_info_banner_indicator_normal;
    }
}
