package cn.trinea.android.view.autoscrollviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the scale transformer that the code takes from the auto-scroll view pager's
 * package (cn.trinea.android.view.autoscrollviewpager), which no registry serves: pages beside
 * the current one shrink towards minScale, and pageWidth (the share of the pager that a page
 * takes) sets how far one page's offset reaches.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {
    private final float pageWidth;
    private final float minScale;

    public ScaleTransformer(float pageWidth, float minScale) {
        this.pageWidth = pageWidth <= 0 ? 1f : pageWidth;
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position * pageWidth));
        float scale = 1f - offset * (1f - minScale);
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
