/*
 * Supplies a fragment pager with BannerFragment pages built from a shared list of GroupLivingInfo
 * models. With two or more banners it reports 1000 pages, and wrapIndex maps each page back to a
 * banner by modulo. getViewType and getViewTypeCount give the indicator slot for a page and the
 * number of slots. getItem gives each fragment its banner model and a copy of the shared arguments
 * Bundle, extended with a position number derived from the slot count and with the indicator
 * margin.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.ui.information.BannerFragment;
import com.tencent.gamehelper.ui.information.ViewTypeSource;
import com.tencent.gamehelper.ui.information.model.GroupLivingInfo;

import java.util.List;

public class BannerFragmentAdapter extends FragmentStatePagerAdapterFixxedCrash implements ViewTypeSource
{
    /**
     * Held by reference, not copied; getCount, wrapIndex and getItem all read it at call time.
     */
    private List<GroupLivingInfo> banners;
    private Bundle                arguments;
    /**
     * Read only when a fragment is created, so a change reaches only pages built after it.
     */
    private int                   indicatorMargin;
    
    /**
     * When true and there are exactly four banners, view types alternate between two values
     * instead of one per banner.
     */
    private boolean               loopEnabled = false;
    
    public void setLoopEnabled(boolean loopEnabled)
    {
        this.loopEnabled = loopEnabled;
    }
    
    /**
     * Maps a pager page to a banner index by modulo; with 3 banners, page 7 gives 7 % 3 = 1. An
     * empty list gives 0 instead of dividing by zero.
     */
    public int wrapIndex(int position)
    {
        int realCount = banners.size();
        if (realCount == 0)
        {
            return 0;
        }
        
        return (position % realCount);
    }
    
    @Override
    public int getItemPosition(Object object)
    {
        // 不缓存数据，每次数据变化时都会重新构造bannerfragment的有界面数据
        return POSITION_NONE;
    }
    public BannerFragmentAdapter(FragmentManager fm, List<GroupLivingInfo> banners, Bundle args)
    {
        super(fm);
        this.banners = banners;
        arguments = args;
    }
    
    @Override
    public int getViewType(int position)
    {
        // With looping on and 4 banners, page 5 gives type 1; otherwise the type equals the banner
        // index, so page 5 with 3 banners gives 2.
        return loopEnabled && banners.size() == 4 ? position % 2 : wrapIndex(position);
    }
    
    @Override
    public int getViewTypeCount()
    {
        return loopEnabled && banners.size() == 4 ? 2 : banners.size();
    }
    
    @Override
    public int getCount()
    {
        int ret = 0;
        
        // more than one banner: a large count lets the pager scroll in a loop
        if (banners.size() > 1)
        {
            ret = 1000;
        }
        else
        {
            // Zero or one banner: the count equals the list size, so an empty list shows no pages
            // and a single banner does not loop.
            ret = banners.size();
        }
        
        return ret;
    }
    
    @Override
    public Fragment getItem(int i)
    {
        BannerFragment fragment = new BannerFragment();
        if (arguments == null)
        {
            // Created once and kept, so later pages all copy the same base arguments.
            arguments = new Bundle();
        }
        // Each fragment gets its own copy, so the keys added below never end up in the shared
        // Bundle.
        Bundle fragmentArgs = new Bundle(arguments);
        int viewType = getViewTypeCount();
        // With 3 view types, page 4 gets (4 + 1) % 3 = 2; zero view types gives 0 instead of
        // dividing by zero.
        fragmentArgs.putInt("position", viewType == 0 ? 0 : (i + 1) % viewType);
        fragmentArgs.putInt("indicatorMargin", indicatorMargin);
        fragment.setArguments(fragmentArgs);
        GroupLivingInfo bi = banners.get(wrapIndex(i));
        fragment.setModel(bi);
        return fragment;
    }
    
    public void setIndicatorMargin(int margin)
    {
        indicatorMargin = margin;
    }
    
    @Override
    public void finishUpdate(ViewGroup container)
    {
        try
        {
            // A NullPointerException from the base finishUpdate is caught and only printed, so it
            // does not reach the caller.
            super.finishUpdate(container);
        }
        catch (NullPointerException nullPointerException)
        {
            System.out.println(
                    "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
