/*
 * Supplies ad pages to a ViewPager as an endless loop: with more than one ad it reports a fixed
 * count of 1,000,000 pages and maps each page position back onto the ad list by modulo. Each page
 * is a new AdFragment whose arguments carry the ad's JSON text. The same position mapping gives
 * the view type used by the icon indicator, which compares it with the pager's current item to
 * mark the selected icon.
 */
package com.tencent.gamehelper.ui.advertisement;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.ui.information.ViewTypeSource;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;

import java.util.List;

import org.json.JSONObject;

public class AdFragmentAdapter extends FragmentStatePagerAdapterFixxedCrash implements ViewTypeSource, IconPagerAdapter {

    private List<JSONObject> adList;
    private Bundle extraArgs;

    public AdFragmentAdapter(FragmentManager fm, List<JSONObject> adList, ViewPager viewPager) {
        super(fm);
        this.adList = adList;
        this.viewPager = viewPager;
    }

    /**
     * Returns 0 for an empty list so the modulo never divides by zero; with 3 ads, position 7 maps
     * to 7 % 3 = 1.
     */
    public int getRealPosition(int position) {
        int count = adList.size();
        if (count == 0) {
            return 0;
        }
        return position % count;
    }

    @Override
    public Fragment getItem(int position) {
        AdFragment result = new AdFragment();
        if (extraArgs == null) {
            extraArgs = new Bundle();
        }

        // Copies the shared extra arguments so each fragment gets its own bundle.
        Bundle args = new Bundle(extraArgs);
        args.putString(AdFragment.DATA, adList.get(getRealPosition(position)).toString());
        result.setArguments(args);
        return result;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page when the data set changes.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        Parcelable parcelable = super.saveState();
        if (parcelable instanceof Bundle) {
            Bundle savedStateBundle = (Bundle) parcelable;
            parcelable = savedStateBundle;
            if (parcelable != null) {
                // Clears the "states" entry of the saved bundle, so saved fragment states are not
                // carried in the pager's saved state.
                savedStateBundle.putParcelableArray("states", null);
            }
        }
        return parcelable;
    }

    private boolean loopEnabled = false;

    @Override
    public int getViewType(int position) {
        // With looping on and exactly four ads, types alternate 0 and 1 by position, so the
        // indicator shows two icons.
        if (loopEnabled && adList.size() == 4) {
            position %= 2;
        } else {
            position = getRealPosition(position);
        }

        return position;
    }

    @Override
    public int getViewTypeCount() {
        if (loopEnabled && adList.size() == 4) {
            return 2;
        }

        return adList.size();
    }

    @Override
    public int getIconResId(int i) {
        TLog.d("dirk|AdFragmentAdapter", "index:" + i);
        // Icon i is drawn selected when it equals the view type of the page now shown.
        return getViewType(viewPager.getCurrentItem()) == i ? AppResources.Drawable2.skin_info_banner_indicator_select : AppResources.Drawable2.skin_info_banner_indicator_normal;
    }

    @Override
    public int getCount() {
        // Zero or one ad is shown as is, without looping.
        if (adList.size() <= 1) {
            return adList.size();
        }
        return 1000000;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    private ViewPager viewPager;

}
