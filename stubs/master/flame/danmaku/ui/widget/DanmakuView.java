package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the danmaku view. The scrolling renderer is not rebuilt: the view keeps
 * its danmakus, its play clock and its state, and draws nothing itself.
 */
public class DanmakuView extends View {
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private IDanmakus danmakus = new Danmakus();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean drawingCache;
    private long baseTime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.context = config;
        IDanmakus parsed = parser == null ? null : parser.getDanmakus();
        danmakus = parsed == null ? new Danmakus() : parsed;
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        started = true;
        paused = false;
        baseTime = SystemClock.uptimeMillis() - position;
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = getCurrentTime();
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            baseTime = SystemClock.uptimeMillis() - pausedAt;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void seekTo(Long ms) {
        if (started) {
            baseTime = SystemClock.uptimeMillis() - ms;
            pausedAt = ms;
        }
    }

    public void stop() {
        started = false;
        paused = false;
    }

    public void release() {
        stop();
        prepared = false;
        danmakus.clear();
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedAt : SystemClock.uptimeMillis() - baseTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.addItem(danmaku);
        // Only here does danmakuShown fire, for a danmaku already due; DanmakuFlameMaster's
        // drawing loop calls it as each is drawn and also sends updateTimer and drawingFinished.
        if (callback != null && danmaku.getTime() <= getCurrentTime()) {
            callback.danmakuShown(danmaku);
        }
    }

    public List<BaseDanmaku> getDanmakus() {
        return danmakus.getItems();
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        // The flag is ignored and every danmaku goes; DanmakuFlameMaster leaves those on screen
        // when it is false.
        danmakus.clear();
    }

    public void clearDanmakusOnScreen() {
        danmakus.clear();
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    /**
     * Ignored here; DanmakuFlameMaster draws the frame rate on the view.
     */
    public void showFPS(boolean show) {
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    public DanmakuContext getConfig() {
        return context;
    }
}
