package com.tencent.gamehelper.ui.personhomepage.pg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;

/**
 * A page's PG battle part as a child page of the home page; the home page shares what it shows.
 */
public class PGBattleMainFragment extends HomePageBaseFragment {

    /** The page as the user sees it, for sharing; null before its view is laid out. */
    public Bitmap getShareBitmap() {
        View view = getView();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public SlideOffsetListener getSlideListener() {
        return null;
    }

    @Override
    public HomePageCallback getCallback() {
        return null;
    }
}
