package com.tencent.gamehelper.ui.personhomepage.view.pubgview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.utils.AppUtils;

/**
 * The PUBG battle page inside a home page. Its parent page shares it as a picture of what it
 * shows (getShareBitmap); it has no header of its own to slide or call back.
 */
public class PUBGBattleMainFragment extends HomePageBaseFragment {

    @Override
    public SlideOffsetListener getSlideListener() {
        return null;
    }

    @Override
    public HomePageCallback getCallback() {
        return null;
    }

    /** The page has no controls of its own. */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void refreshData() {
        refreshData2();
    }

    /** The page as it is on screen, or null before it has a view. */
    public Bitmap getShareBitmap(Activity activity) {
        View view = getView();
        if (activity == null || !(view instanceof ViewGroup)) {
            return null;
        }
        return AppUtils.captureBitmap(activity, (ViewGroup) view);
    }
}
