package com.tencent.gamehelper.video.uicontroller;

import android.text.TextUtils;
import android.util.TypedValue;

import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.Resources2;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The danmaku layer of a control layout: prepares its DanmakuView, runs and stops it with the
 * playback, and adds the messages (ConfigVideo.VC_DANMAKU_MSG_*) as scrolling danmakus.
 */
public class DanmakuController {
    private final DanmakuView view;
    private final ConfigVideo config;
    private final DanmakuContext context = DanmakuContext.create();

    private DanmakuController(DanmakuView view, ConfigVideo config, int mode) {
        this.view = view;
        this.config = config;
        context.setDuplicateMergingEnabled(false);
        setMode(mode);
    }

    /** Mode n above 0 keeps the scrolling danmakus to n lines; any other mode sets no limit. */
    public void setMode(int mode) {
        Map<Integer, Integer> lines = new HashMap<>();
        if (mode > 0) {
            lines.put(BaseDanmaku.TYPE_SCROLL_RL, mode);
        }
        context.setMaximumLines(lines);
    }

    public void prepare() {
        if (!view.isPrepared()) {
            view.prepare(null, context);
        }
    }

    /** Prepares the view if needed and runs it; a paused layer goes on from where it stopped. */
    public void start() {
        prepare();
        if (view.isPaused()) {
            view.resume();
        } else {
            view.start();
        }
    }

    public void pause() {
        view.pause();
    }

    public void stop() {
        view.stop();
    }

    public void show() {
        view.show();
    }

    public void hide() {
        view.hide();
    }

    public void release() {
        view.release();
    }

    /** Own messages get the border colour, the others the text colour; empty text is dropped. */
    public void addDanmaku(String content, int type) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        BaseDanmaku danmaku = context.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.priority = (byte) (type == ConfigVideo.VC_DANMAKU_MSG_MYSELF ? 1 : 0);
        danmaku.isLive = config.f_videoType == ConfigVideo.VC_VIDEO_TYPE_LIVE;
        danmaku.textColor = view.getResources().getColor(type == ConfigVideo.VC_DANMAKU_MSG_MYSELF
                ? Resources2.ColorRes.live_danmaku_border_color : Resources2.ColorRes.live_danmaku_text_color);
        danmaku.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                view.getResources().getDisplayMetrics());
        danmaku.setTime(view.getCurrentTime());
        view.addDanmaku(danmaku);
    }

    public static class DanmakuControllerBuilder {
        private final DanmakuView view;
        private final ConfigVideo config;
        private int mode = -1;

        public DanmakuControllerBuilder(DanmakuView view, ConfigVideo config) {
            this.view = view;
            this.config = config;
        }

        public DanmakuControllerBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public DanmakuController build() {
            return new DanmakuController(view, config, mode);
        }
    }
}
