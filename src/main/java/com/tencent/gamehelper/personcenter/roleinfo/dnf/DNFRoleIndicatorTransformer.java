/*
 * Animates pages of a role indicator ViewPager so the centred page is full size and opaque while
 * side pages shrink and fade. Within 2 pages of centre, scale runs linearly from 1.0 at position 0
 * to 0.67 at ±2, and alpha from 1.0 to 0.44; beyond that, both stay at those minimums. Each page
 * is also scrolled vertically by a curve offset based on the drawable's width and the page's
 * distance from centre, plus a share of the height lost to scaling. Nothing happens when no
 * drawable was supplied.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.bible.utils.DeviceUtils;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;

public class DNFRoleIndicatorTransformer implements ViewPager.PageTransformer {

    private Drawable indicatorDrawable;
    private static final String TAG = DNFRoleIndicatorTransformer.class.getSimpleName();

    public DNFRoleIndicatorTransformer(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (indicatorDrawable != null) {
            View roleView = page.findViewById(AppResources.ViewIds.scale_view);

            int softWidth = DeviceUtils.getScreenWidth(GameEnv.getInstance().getContext());
            Drawable indicatorIcon = indicatorDrawable;
            // Half the drawable's intrinsic width, computed with integer division (width 101 gives
            // 50), serves as the circle radius in the offset formula.
            double startY = indicatorIcon.getIntrinsicWidth() / 2;
            indicatorIcon.getIntrinsicHeight();
            // softWidth/2 divided by (softWidth/2 / iconSize) reduces to the icon size in pixels,
            // so startX is about iconSize * |position|; for example, iconSize 100 and position 0.5
            // give 50.
            double startX = softWidth / 2.0f / (softWidth / 2.0f / GameEnv.getInstance().getContext().getResources()
                    .getDimensionPixelSize(AppResources.Dimens.home_role_icon_size)) * Math.abs(position); //每个item的大小
            if (page != null) {
                TLog.d(TAG, page + " positon:" + position);
                // Every branch beyond ±2 applies the same fixed minimum scale 0.67 and alpha 0.44.
                if (position < -14.0f) {
                    //目标点在画面左边
                    roleView.setScaleX(0.67f);
                    roleView.setScaleY(0.67f);
                    page.setAlpha(0.44f);
                    // x0 is the drop of a point on a circle of radius startY at horizontal
                    // distance startX: startY 50 and startX 30 give 50 - 40 = 10. When startX
                    // exceeds startY the square root is NaN, and casting NaN to int yields 0.
                    double x0 = startY - Math.sqrt(Math.pow(startY, 2) - Math.pow(startX, 2));
                    page.setScrollY((int)-x0 + (int) ((roleView.getHeight() / 2 - roleView.getHeight() * 0.67f / 2.0f) / 2.0f));
                } else if (position < -2.0f) {
                    //目标点在画面左边
                    roleView.setScaleX(0.67f);
                    roleView.setScaleY(0.67f);
                    page.setAlpha(0.44f);
                    double x0 = startY - Math.sqrt(Math.pow(startY, 2) - Math.pow(startX, 2));
                    page.setScrollY((int)-x0 + (int) ((roleView.getHeight() / 2 - roleView.getHeight() * 0.67f / 2.0f) / 2.0f));
                } else if (position <= 0) {
                    //目标点在画面中间或者是正在离开画面中间
                    float scale = 0.67f + (1.0f - 0.67f) * (1 - Math.abs(position) / 2.0f);
                    // At position -1, scale is 0.67 + 0.33 * 0.5 = 0.835 and alpha is 0.44 + 0.56
                    // * 0.5 = 0.72; at 0, both reach 1.0.
                    roleView.setScaleX(scale);
                    roleView.setScaleY(scale);
                    page.setAlpha(0.44f + 0.56f * (1 - Math.abs(position) / 2.0f));
                    double x0 = startY - Math.sqrt(Math.pow(startY, 2) - Math.pow(startX, 2));
                    // The second term is half of the half-height removed by scaling: a 200px view
                    // at scale 0.835 gives (100 - 83.5) / 2 = 8.25, cast to 8.
                    page.setScrollY((int)-x0 + (int) ((roleView.getHeight() / 2 - roleView.getHeight() * scale / 2.0f) / 2.0f));
                } else if (position <= 2){
                    //目标点在画面中间或者是正在离开画面中间
                    float scale = 0.67f + (1.0f - 0.67f) * (1 - Math.abs(position) / 2.0f);
                    roleView.setScaleX(scale);
                    roleView.setScaleY(scale);
                    page.setAlpha(0.44f + 0.56f * (1 - Math.abs(position) / 2.0f));
                    double x0 = startY - Math.sqrt(Math.pow(startY, 2) - Math.pow(startX, 2));
                    page.setScrollY((int)-x0 + (int) ((roleView.getHeight() / 2 - roleView.getHeight() * scale / 2.0f) / 2.0f));
                } else if (position <= 14.0f) {
                    //目标点在画面右边
                    roleView.setScaleX(0.67f);
                    roleView.setScaleY(0.67f);
                    page.setAlpha(0.44f);
                    double x0 = startY - Math.sqrt(Math.pow(startY, 2) - Math.pow(startX, 2));
                    page.setScrollY((int)-x0 + (int) ((roleView.getHeight() / 2 - roleView.getHeight() * 0.67f / 2.0f) / 2.0f));
                } else {
                    //目标点在画面右边
                    roleView.setScaleX(0.67f);
                    roleView.setScaleY(0.67f);
                    page.setAlpha(0.44f);
                    double x0 = startY - Math.sqrt(Math.pow(startY, 2) - Math.pow(startX, 2));
                    page.setScrollY((int)-x0 + (int) ((roleView.getHeight() / 2 - roleView.getHeight() * 0.67f / 2.0f) / 2.0f));
                }
            }

        }
    }
}
