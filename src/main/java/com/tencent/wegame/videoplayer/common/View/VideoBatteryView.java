/*
 * ImageView that shows a battery icon chosen from a charging status and a charge level passed to
 * it through the BatteryListener callback. It centres the image without scaling, and each update
 * loads the matching bundled image through VideoUtils at half the screen density.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.ui.BatteryListener;

public class VideoBatteryView extends ImageView implements BatteryListener {
    private Context context;

    public VideoBatteryView(Context context) {
        super(context);
        this.context = context;
        setScaleType(ScaleType.CENTER);
    }

    public VideoBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setScaleType(ScaleType.CENTER);
    }

    public VideoBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setScaleType(ScaleType.CENTER);
    }

    /**
     * Ignored unless the view is VISIBLE, so a hidden view keeps its old icon until the next
     * update. Charging wins over everything, then full status, then level bands: 90 and up, 65–89,
     * 35–64, 15–34, below 15. For example, level 70 while discharging shows battery_80.png.
     */
    @Override
    public void updateBattery(int status, int level) {
        if (getVisibility() == View.VISIBLE) {
            if (BatteryManager.BATTERY_STATUS_CHARGING == status) {
                setImageDrawable(VideoUtils.loadDrawable("battery_charging.png", VideoUtils.DIRECTORY.COMMON, context, VideoUtils.density / 2));
            } else {
                if (BatteryManager.BATTERY_STATUS_FULL == status) {
                    setImageDrawable(VideoUtils.loadDrawable("battery_full.png", VideoUtils.DIRECTORY.COMMON, context, VideoUtils.density / 2));
                } else if (level >= 90) {
                    setImageDrawable(VideoUtils.loadDrawable("battery_100.png", VideoUtils.DIRECTORY.COMMON, context, VideoUtils.density / 2));
                } else if (level >= 65) {
                    setImageDrawable(VideoUtils.loadDrawable("battery_80.png", VideoUtils.DIRECTORY.COMMON, context, VideoUtils.density / 2));
                } else if (level >= 35) {
                    setImageDrawable(VideoUtils.loadDrawable("battery_50.png", VideoUtils.DIRECTORY.COMMON, context, VideoUtils.density / 2));
                } else if (level >= 15) {
                    setImageDrawable(VideoUtils.loadDrawable("battery_20.png", VideoUtils.DIRECTORY.COMMON, context, VideoUtils.density / 2));
                } else {
                    setImageDrawable(VideoUtils.loadDrawable("battery_10.png", VideoUtils.DIRECTORY.COMMON, context, VideoUtils.density / 2));
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
