package com.tencent.gamehelper.video.uicontroller;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Switches a danmaku view that its owner prepared with its own settings (the context) on and
 * off: disabled, the view is hidden and its clock paused; enabled, it shows and runs on.
 */
public class VideoDanmakuController {
    private final DanmakuView view;

    public VideoDanmakuController(DanmakuContext context, DanmakuView view) {
        this.view = view;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            view.show();
            view.resume();
        } else {
            view.hide();
            view.pause();
        }
    }
}
