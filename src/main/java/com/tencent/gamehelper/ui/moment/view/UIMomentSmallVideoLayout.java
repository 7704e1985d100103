package com.tencent.gamehelper.ui.moment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.Resources2;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;

/**
 * Control layout of a video played inside a feed item: a bottom bar with the sound toggle and
 * the full-screen button. The feed item decides what full screen means (the simple player or
 * the immersive list) through the full-screen callback.
 */
public class UIMomentSmallVideoLayout extends UIBaseLayout implements View.OnClickListener {
    private ConfigVideo config;
    private final ControllerConfig playerController;
    private final View bar;
    private final ImageView silenceBtn;
    private Callback fullScreenCallback;
    private Callback callback;

    public UIMomentSmallVideoLayout(Context context, ConfigVideo config, ControllerConfig playerController) {
        super(context);
        this.config = config != null ? config : ConfigVideo.newInstance();
        this.playerController = playerController;
        LayoutInflater.from(context).inflate(Resources2.LayoutRes.small_video_bar_layout, this, true);
        bar = findViewById(R.id.live_full_bottom);
        silenceBtn = (ImageView) findViewById(R.id.live_silence_btn);
        silenceBtn.setOnClickListener(this);
        findViewById(R.id.live_simple_full).setOnClickListener(this);
        updateInfo();
    }

    /** Told when the full-screen button is tapped. */
    public void setFullScreenCallback(Callback callback) {
        this.fullScreenCallback = callback;
    }

    /** Told with true or false when the controls are shown or hidden. */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_simple_full) {
            if (fullScreenCallback != null) {
                fullScreenCallback.callback();
            }
        } else if (id == R.id.live_silence_btn) {
            config.mute = !config.mute;
            if (playerController != null) {
                playerController.setSilent(config.mute);
            }
            updateInfo();
        }
    }

    /** The sound button shows whether the video is muted. */
    @Override
    public void updateInfo() {
        silenceBtn.setImageResource(config.mute ? R.drawable.live_silence_btn : R.drawable.live_voice_btn);
    }

    @Override
    public void setConfig(ConfigVideo config) {
        if (config != null) {
            this.config = config;
        }
    }

    @Override
    protected void animateShow() {
        bar.setVisibility(VISIBLE);
        if (callback != null) {
            callback.callback(true);
        }
    }

    @Override
    protected void animateHide() {
        bar.setVisibility(GONE);
        if (callback != null) {
            callback.callback(false);
        }
    }

    @Override
    public void release() {
    }
}
