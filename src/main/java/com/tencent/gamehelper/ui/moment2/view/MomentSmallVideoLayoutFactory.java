/*
 * Gives PlayerView its controls layout. Each createLayout call builds a new
 * UIMomentSmallVideoLayout from the given context and configs. It sets a callback whose body does
 * nothing, so arguments passed through it have no effect.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;

class MomentSmallVideoLayoutFactory implements PlayerView.PlayerLayoutFactory {

    @Override
    public UIBaseLayout createLayout(Context activity, ConfigVideo configVideo, ControllerConfig controlParams) {
        UIMomentSmallVideoLayout mUIMomentVideoLayout = new UIMomentSmallVideoLayout(activity, configVideo, controlParams);
        mUIMomentVideoLayout.setCallback(new Callback() {
            @Override
            public void callback(Object... args) {
            }
        });
        return mUIMomentVideoLayout;
    }
}
