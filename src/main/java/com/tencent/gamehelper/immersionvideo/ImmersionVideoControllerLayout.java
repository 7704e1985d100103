/*
 * Builds a centered play icon that starts hidden. When a ControllerConfig is given, it registers
 * one PlayerListener that hides the icon on start and resume and shows it on pause, completion and
 * error. Without a controller the icon stays hidden for good. updateInfo and release do nothing.
 */
package com.tencent.gamehelper.immersionvideo;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;
import com.tencent.gamehelper.video.vicontroller.PlayerListener;

/**
 * Overlay of a video in the immersive list: no bars (the page's own views and gestures drive the
 * playback), just a play icon in the middle while the video is paused.
 */
class ImmersionVideoControllerLayout extends UIBaseLayout {
    private ConfigVideo config;
    private final ImageView playIcon;

    ImmersionVideoControllerLayout(Context context, ConfigVideo config, ControllerConfig controller) {
        super(context);
        this.config = config;
        // Not clickable, so the overlay itself does not take taps.
        setClickable(false);
        playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.schedule_video_play);
        playIcon.setVisibility(GONE);
        // Wrap-content size with CENTER_IN_PARENT keeps the icon in the middle whatever the size
        // of this layout.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(playIcon, params);
        if (controller != null) {
            controller.addListener(new PlayerListener() {
                @Override
                public void onStart() {
                    playIcon.setVisibility(GONE);
                }

                @Override
                public void onPause() {
                    playIcon.setVisibility(VISIBLE);
                }

                @Override
                public void onResume() {
                    playIcon.setVisibility(GONE);
                }

                // Leaves the icon in whatever state the previous event set.
                @Override
                public void onPrepared() {
                }

                @Override
                public void onComplete() {
                    playIcon.setVisibility(VISIBLE);
                }

                @Override
                public void onError() {
                    playIcon.setVisibility(VISIBLE);
                }
            });
        }
    }

    @Override
    public void updateInfo() {
    }

    @Override
    public void setConfig(ConfigVideo config) {
        // A null config keeps the previous one instead of clearing it.
        if (config != null) {
            this.config = config;
        }
    }

    @Override
    public void release() {
    }
}
