package com.tencent.gamehelper.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.AsyncNetCallback;
import com.tencent.gamehelper.netscene.GroupInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.video.uicontroller.ControlCallback;
import com.tencent.gamehelper.video.uicontroller.LayoutListener;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;
import com.tencent.gamehelper.video.vicontroller.ControllerListener;
import com.tencent.gamehelper.video.vicontroller.PlayerListener;
import com.tencent.gamehelper.video.vicontroller.PlayerListener2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The app's video player view: what to play (a vid of the video SDK or a plain URL, see
 * ConfigVideo.VC_VIDEO_SOURCE_*), the play state, the position, the state listeners and the
 * control layout laid over the video. The picture itself comes from the video SDK's renderer,
 * which this build doesn't hold; the view keeps the state and the clock of the playback.
 */
public class PlayerView extends RelativeLayout {

    /** Builds the control layout of the simple (inline) mode for a host that brings its own. */
    public interface PlayerLayoutFactory {
        UIBaseLayout createLayout(Context context, ConfigVideo config, ControllerConfig controller);
    }

    protected Activity activity;
    /** What plays: source, URLs, route, quality, title, danmaku mode... The layouts read and set it. */
    protected ConfigVideo config = ConfigVideo.newInstance();
    /** What the control layouts may ask of this player. */
    protected ControllerConfig playerController = new Controller();
    /** What the control layouts' buttons do in this player. */
    protected ControlCallback callback = new Callback();
    /** Listener of the current control layout, or null. */
    protected LayoutListener controlListener;
    /** The simple layout keeps the space of its top bar but doesn't show it. */
    protected boolean hideTop;

    private final List<PlayerStateListener> stateListeners = new ArrayList<>();
    private final List<PlayerListener> playerListeners = new ArrayList<>();
    private PlayerListener2 playerListener2;
    private PlayerActionListener actionListener = PlayerActionListener.NOOP;
    private PlayUrlCallback playUrlCallback = PlayUrlCallback.NOOP;
    private ControllerListener controllerListener;
    private PlayerLayoutFactory layoutFactory;
    private UIBaseLayout factoryLayout;

    /** Stands for the video SDK's picture: the bottom child, black. */
    private View videoView;
    /** The cover with a play button shown before the playback; null until showCover. */
    private ImageView coverView;
    /** How the SDK's renderer fits the picture in the view. */
    private int scaleType;
    /** Full screen turns the activity to landscape, and back to portrait after. */
    private boolean autoRotate = true;
    private int playMode;
    private boolean live;
    private boolean loop;
    private boolean fullscreenEnabled = true;
    private boolean fullScreen;
    private boolean listMode;
    private boolean controlBarVisible = true;
    /** The URL that plays now: a route and quality of f_playUrl, or the vid. */
    private String currentUrl;

    private boolean playing;
    private boolean paused;
    private boolean released;
    private boolean played;
    /** Position when the playback last stopped moving, and the clock time it moved from. */
    private long position;
    private long playStartedAt;

    public PlayerView(Context context) {
        super(context);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A tap on a video with no control layout over it (or outside the layout's buttons) is the
     * play/pause button of the control bar.
     */
    private void init() {
        config.quality = ConfigVideo.VC_QUALITY_SHD;
        // The full-screen layout shortens the title, so it is never null.
        config.title = "";
        videoView = new View(getContext());
        videoView.setBackgroundColor(Color.BLACK);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    pause();
                    if (controllerListener != null) {
                        controllerListener.onPauseClick();
                    }
                } else {
                    if (paused) {
                        resume();
                    } else {
                        play();
                    }
                    if (controllerListener != null) {
                        controllerListener.onPlayClick();
                    }
                }
            }
        });
        showSimpleLayout();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Gets the view ready for a new playback: stopped, at the start, not released. */
    public void initPlayer() {
        playing = false;
        paused = false;
        released = false;
        position = 0;
    }

    public PlayerView setVideoType(int videoType) {
        config.f_videoType = videoType;
        return this;
    }

    public PlayerView setFullScreenEnabled(boolean enabled) {
        this.fullscreenEnabled = enabled;
        return this;
    }

    public PlayerView setSource(int source) {
        config.f_source = source;
        currentUrl = null;
        return this;
    }

    public PlayerView setUpdateUrl(boolean updateUrl) {
        config.updateUrl = updateUrl;
        return this;
    }

    public PlayerView setTitle(String title) {
        config.title = title == null ? "" : title;
        updateLayoutInfo();
        return this;
    }

    /** Quality asked of the source, ConfigVideo.VC_QUALITY_*. */
    public PlayerView setDefinition(String definition) {
        config.quality = definition;
        return this;
    }

    public PlayerView setMute(boolean mute) {
        config.mute = mute;
        return this;
    }

    /** Shows the overlay of the mode: the full-screen one or the simple one. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            showFullLayout();
        } else {
            showSimpleLayout();
        }
    }

    /** Back from full screen to the simple overlay; the state listeners are told. */
    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        setFullScreen(false);
        if (autoRotate && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onExitFullscreen();
        }
    }

    /**
     * Lays the simple mode's control layout over the video: the one of the host's factory, built
     * once. PlayerInfoView lays its own.
     */
    protected void showSimpleLayout() {
        if (layoutFactory == null || factoryLayout != null) {
            return;
        }
        factoryLayout = layoutFactory.createLayout(getContext(), config, playerController);
        if (factoryLayout != null) {
            factoryLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controlListener = factoryLayout.getControlListener();
            addView(factoryLayout);
        }
    }

    /** The full-screen mode of this view has no layout of its own; PlayerInfoView lays one. */
    protected void showFullLayout() {
    }

    /** The host's own simple-mode layout; it replaces the one laid before. */
    public void setLayoutFactory(PlayerLayoutFactory factory) {
        if (factoryLayout != null) {
            factoryLayout.release();
            removeView(factoryLayout);
            factoryLayout = null;
            controlListener = null;
        }
        this.layoutFactory = factory;
        if (!fullScreen) {
            showSimpleLayout();
        }
    }

    /** The view that shows the picture; hosts put their gestures on it. */
    public View getVideoView() {
        return videoView;
    }

    /** How the renderer fits the picture in the view (the video SDK's scale modes). */
    public PlayerView setScaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public PlayerView setAutoRotateEnabled(boolean enabled) {
        this.autoRotate = enabled;
        return this;
    }

    /** The player sits in a list item rather than on its own page. */
    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    /** Shows or hides the controls of the layouts over the video. */
    public void setControlBarVisible(boolean visible) {
        this.controlBarVisible = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof UIBaseLayout && ((UIBaseLayout) child).isControlsShown() != visible) {
                ((UIBaseLayout) child).toggleControls();
            }
        }
    }

    public void hideControlBar() {
        setControlBarVisible(false);
    }

    /** Without the title bar the simple layout keeps the space of its top bar but doesn't show it. */
    public void setShowTitleBar(boolean show) {
        hideTop = !show;
        View top = findViewById(com.tencent.gamehelper.resources.video.AppResource.ViewIds.live_simple_top);
        if (top != null) {
            top.setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    /** Shows or hides the back button of the layout over the video. */
    public void setShowBackButton(boolean show) {
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** The screen stays on while the view is shown (a live stream plays on). */
    public void setScreenAlwaysOn(boolean on) {
        setKeepScreenOn(on);
    }

    /** Told when the user taps play or pause. */
    public void setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    /** The chat group of the live stream; the simple layout's image-text button opens its image group. */
    public PlayerView setGroupId(long groupId) {
        config.groupId = groupId;
        return this;
    }

    public PlayerView setImageGroupId(long imageGroupId) {
        config.imageGroupId = imageGroupId;
        return this;
    }

    public PlayerView setShowGroup(int showGroup) {
        config.showIGroup = showGroup;
        updateLayoutInfo();
        return this;
    }

    /** The number of viewers that the layouts show. */
    public PlayerView setOnlineCount(String count) {
        config.totalCount = count == null ? "0" : count;
        updateLayoutInfo();
        return this;
    }

    public PlayerView setShowOnlineBar(boolean show) {
        config.hideOnlieText = !show;
        updateLayoutInfo();
        return this;
    }

    /** The view scrolled out of sight: the danmaku stops. */
    public void onPlayerHidden() {
        if (controlListener != null) {
            controlListener.onHide();
        }
    }

    /** The view is in sight again: the danmaku of a playing video runs on. */
    public void onPlayerShown() {
        if (playing && controlListener != null) {
            controlListener.onStart();
        }
    }

    /** The host page's life: shown and resumed play on, paused pauses, stopped stops, destroyed releases. */
    public void onHostShow() {
        onPlayerShown();
    }

    public void onHostResume() {
        resume();
    }

    public void onHostPause() {
        pause();
    }

    public void onHostStop() {
        onPlayerHidden();
    }

    public void onHostDestroy() {
        release();
    }

    /**
     * Resolves the URL to play and tells the listeners the source is ready, without playing. The
     * stand-in prepares at once, so the view is never left loading.
     */
    public void prepare() {
        if (currentUrl == null && !released
                && !(TextUtils.isEmpty(config.f_videoId) && TextUtils.isEmpty(config.f_playUrl))) {
            preparePlayback();
        }
    }

    /** A cover with a play button over the video; a tap on it plays (told as a play click). */
    public void showCover() {
        if (coverView == null) {
            coverView = new ImageView(getContext());
            coverView.setBackgroundColor(Color.BLACK);
            coverView.setScaleType(ImageView.ScaleType.CENTER);
            coverView.setImageResource(R.drawable.schedule_video_play);
            coverView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                    if (controllerListener != null) {
                        controllerListener.onPlayClick();
                    }
                }
            });
            addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        coverView.setVisibility(VISIBLE);
        coverView.bringToFront();
    }

    /** The simple mode shows the video without its control bar. */
    public void setSimpleMode(boolean simple) {
        setControlBarVisible(!simple);
    }

    /** Fetches the live group's info and shows its online count. */
    public void loadGroupInfo(long groupId) {
        GroupInfoScene scene = new GroupInfoScene(groupId);
        scene.setCallback(new AsyncNetCallback<String>() {
            @Override
            protected String parseData(int code, int subCode, String msg, JSONObject json, Object userData) {
                JSONObject data = isSuccess() ? json.optJSONObject("data") : null;
                JSONObject info = data != null ? data.optJSONObject("info") : null;
                return info != null ? info.optString("onlineText", null) : null;
            }

            @Override
            protected void onDataReady(int code, int subCode, String msg, String onlineText, Object userData) {
                if (onlineText != null) {
                    setOnlineCount(onlineText);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    public boolean isLoading() {
        return false;
    }

    /** A playback has started since the view was made. */
    public boolean hasPlayed() {
        return played;
    }

    public PlayerView setVid(String vid) {
        config.f_videoId = vid;
        currentUrl = null;
        return this;
    }

    public PlayerView setPlayUrl(String playUrl) {
        config.f_playUrl = playUrl;
        currentUrl = null;
        return this;
    }

    public PlayerView setSeekTo(long seekTo) {
        config.f_seekTo = seekTo;
        return this;
    }

    public PlayerView setRotation(int rotation) {
        config.rotation = rotation;
        return this;
    }

    public PlayerView setShowShare(boolean showShare) {
        config.showShare = showShare;
        updateLayoutInfo();
        return this;
    }

    public PlayerView setForcePlay(boolean forcePlay) {
        config.forcePlay = forcePlay;
        return this;
    }

    public PlayerView setPlayMode(int playMode) {
        this.playMode = playMode;
        return this;
    }

    public void setLive(boolean live) {
        this.live = live;
        if (live) {
            config.f_videoType = ConfigVideo.VC_VIDEO_TYPE_LIVE;
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Sets the view's size in pixels; 0 or less keeps the size the layout gives. */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null || width <= 0 || height <= 0) {
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /** Registers a listener; the host and its layouts may each register one. */
    public void setPlayerStateListener(PlayerStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void setActionListener(PlayerActionListener listener) {
        this.actionListener = listener != null ? listener : PlayerActionListener.NOOP;
    }

    /** Told of each URL the player resolves to play (at start and on a route or quality change). */
    public void setPlayUrlCallback(PlayUrlCallback callback) {
        this.playUrlCallback = callback != null ? callback : PlayUrlCallback.NOOP;
    }

    /** Plays from the source's seek position; a live stream plays from now. */
    public void play() {
        start(live ? 0 : config.f_seekTo);
    }

    /** Plays the set source from the given position (milliseconds). Nothing to play: the action listener is told. */
    public void start(long from) {
        if (released || (TextUtils.isEmpty(config.f_videoId) && TextUtils.isEmpty(config.f_playUrl))) {
            actionListener.onAction();
            return;
        }
        boolean resumed = paused;
        boolean fresh = currentUrl == null;
        if (currentUrl == null) {
            preparePlayback();
        }
        position = Math.max(0, from);
        playing = true;
        played = true;
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
        paused = false;
        playStartedAt = SystemClock.elapsedRealtime();
        for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayStart();
            if (fresh) {
                listener.onFirstFrame();
            }
        }
        for (PlayerListener listener : new ArrayList<>(playerListeners)) {
            if (resumed) {
                listener.onResume();
            } else {
                listener.onStart();
            }
        }
        if (controlListener != null) {
            controlListener.onStart();
        }
    }

    private void preparePlayback() {
        currentUrl = resolveUrl();
        playUrlCallback.onUrlReady(currentUrl);
        if (playerListener2 != null) {
            playerListener2.onPrepared();
        }
        for (PlayerListener listener : new ArrayList<>(playerListeners)) {
            listener.onPrepared();
        }
        for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPrepared();
        }
    }

    /**
     * The URL of the source: of a URL source, the route and quality that the config names (a
     * f_playUrl that isn't a JSON list is the URL itself); of a vid source, the vid.
     */
    private String resolveUrl() {
        if (config.f_source != ConfigVideo.VC_VIDEO_SOURCE_URL) {
            return config.f_videoId;
        }
        String url = VideoUrlUtil.selectUrl(config.route, config);
        if (TextUtils.isEmpty(url)) {
            url = config.f_playUrl;
        } else {
            config.qualityList = VideoUrlUtil.getResolutions(config);
        }
        return url;
    }

    /** The URL that plays now, null before the first play. */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        paused = true;
        for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayPause();
        }
        for (PlayerListener listener : new ArrayList<>(playerListeners)) {
            listener.onPause();
        }
        if (controlListener != null) {
            controlListener.onEnd();
        }
    }

    /** The host came back: a paused playback goes on from where it stopped. */
    public void resume() {
        if (paused && !released) {
            start(position);
        }
    }

    /** Moves the playback to the given position (milliseconds); a playing video goes on from there. */
    public void seekTo(long to) {
        position = Math.max(0, to);
        playStartedAt = SystemClock.elapsedRealtime();
    }

    /** The next play starts from the source's seek position. */
    public void resetProgress() {
        position = 0;
        playStartedAt = SystemClock.elapsedRealtime();
    }

    /** Ends the playback; a later play starts anew. Listeners are told once. */
    public void stop() {
        if (released || (!playing && !paused)) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        paused = false;
        currentUrl = null;
        for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayStop();
        }
        if (controlListener != null) {
            controlListener.onEnd();
        }
    }

    public void release() {
        if (released) {
            return;
        }
        boolean running = playing || paused;
        position = getCurrentPosition();
        playing = false;
        paused = false;
        released = true;
        currentUrl = null;
        if (running) {
            for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onPlayStop();
            }
        }
        stateListeners.clear();
        if (controlListener != null) {
            controlListener.releaseDanmaku();
        }
        if (factoryLayout != null) {
            factoryLayout.release();
        }
    }

    /** Position of the playback in milliseconds. */
    public long getCurrentPosition() {
        return playing ? position + SystemClock.elapsedRealtime() - playStartedAt : position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    /** What plays now and where, in the form ConfigVideoStorage keeps: a copy, at the current position. */
    public ConfigVideo getConfigVideo() {
        ConfigVideo copy;
        try {
            copy = (ConfigVideo) config.clone();
        } catch (CloneNotSupportedException e) {
            copy = ConfigVideo.newInstance();
        }
        copy.f_seekTo = getCurrentPosition();
        return copy;
    }

    /** The layouts show the config's title, counts and share button anew. */
    protected void updateLayoutInfo() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof UIBaseLayout) {
                ((UIBaseLayout) getChildAt(i)).updateInfo();
            }
        }
    }

    /** Plays another URL of the same source from where the playback is now. */
    private void switchUrl(String url) {
        currentUrl = url;
        playUrlCallback.onUrlReady(url);
        if (playerListener2 != null) {
            playerListener2.onUrlChanged(url);
        }
        if (playing) {
            start(getCurrentPosition());
        }
    }

    /** The quality labels, by ConfigVideo.VC_QUALITY_* in QualityOrder's order. */
    private static final List<String> QUALITIES = Arrays.asList(ConfigVideo.VC_QUALITY_MSD,
            ConfigVideo.VC_QUALITY_SD, ConfigVideo.VC_QUALITY_HD, ConfigVideo.VC_QUALITY_SHD, ConfigVideo.VC_QUALITY_FHD);
    private static final int[] QUALITY_LABELS = {Resources2.StringRes.live_quality_fast,
            Resources2.StringRes.live_quality_normal, Resources2.StringRes.live_quality_high,
            com.tencent.gamehelper.R.string.live_quality_super, com.tencent.gamehelper.R.string.live_quality_fhd};

    private class Controller implements ControllerConfig {
        @Override
        public void setPlayerListener(PlayerListener2 listener) {
            playerListener2 = listener;
        }

        @Override
        public void addListener(PlayerListener listener) {
            if (listener != null && !playerListeners.contains(listener)) {
                playerListeners.add(listener);
            }
        }

        @Override
        public List<Object> getQualityInfo(String quality) {
            int index = QUALITIES.indexOf(quality);
            if (index < 0) {
                return null;
            }
            return Arrays.<Object>asList(getResources().getString(QUALITY_LABELS[index]), quality);
        }

        @Override
        public void changeQuality(String quality) {
            String url = VideoUrlUtil.getSecurityUrl(quality, config);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            config.quality = quality;
            switchUrl(url);
            if (playerListener2 != null) {
                playerListener2.onQualityChanged();
            }
        }

        @Override
        public boolean isLandscape() {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        @Override
        public void changeRoute(String route) {
            String url = VideoUrlUtil.selectUrl(route, config);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            config.qualityList = VideoUrlUtil.getResolutions(config);
            switchUrl(url);
            if (playerListener2 != null) {
                playerListener2.onQualityChanged();
            }
        }

        @Override
        public void setSilent(boolean silent) {
            setMute(silent);
        }

        @Override
        public void sendDanmaku(String content) {
            if (controlListener != null) {
                controlListener.sendDanmaku(content, ConfigVideo.VC_DANMAKU_MSG_MYSELF);
                controlListener.onDanmaku(content, ConfigVideo.VC_DANMAKU_MSG_MYSELF);
            }
        }
    }

    private class Callback implements ControlCallback {
        @Override
        public void onBack() {
            if (fullScreen) {
                exitFullScreen();
            } else if (activity != null) {
                activity.onBackPressed();
            }
        }

        @Override
        public void onBackSmall() {
            exitFullScreen();
        }

        /** The host's action listener does the share (the live chat screens share the room). */
        @Override
        public void onShare() {
            actionListener.onAction();
        }

        @Override
        public void onFullScreen() {
            if (!fullscreenEnabled || fullScreen) {
                return;
            }
            setFullScreen(true);
            if (autoRotate && activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onFullscreen();
            }
        }

        /**
         * Fresh URLs come from the host's scenes, not from the player: with no host to ask, the
         * panels keep the URLs they show.
         */
        @Override
        public void refreshUrl(NetSceneCallback callback) {
        }
    }
}
