package com.tencent.gamehelper.video;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's video player view: what to play (a vid of the video SDK or a plain URL, see
 * ConfigVideo.VC_VIDEO_SOURCE_*), the play state, the position and the state listeners. The
 * picture itself comes from the video SDK's renderer, which this build doesn't hold; the view
 * keeps the state and the clock of the playback.
 */
public class PlayerView extends RelativeLayout {

    protected Activity activity;
    private final List<PlayerStateListener> stateListeners = new ArrayList<>();
    private PlayerActionListener actionListener = PlayerActionListener.NOOP;

    private int source = ConfigVideo.VC_VIDEO_SOURCE_TVK;
    private int videoType = ConfigVideo.VC_VIDEO_TYPE_VOD;
    private int playMode;
    private boolean updateUrl;
    private String vid;
    private String playUrl;
    private long seekTo;
    private int videoRotation;
    private boolean showShare;
    private boolean forcePlay;
    private boolean live;
    private boolean loop;
    private boolean fullscreenEnabled = true;
    private boolean fullScreen;
    private boolean listMode;
    private boolean controlBarVisible = true;
    private boolean mute;
    private String title;
    private String definition = ConfigVideo.VC_QUALITY_SHD;

    private boolean playing;
    private boolean paused;
    private boolean released;
    /** Position when the playback last stopped moving, and the clock time it moved from. */
    private long position;
    private long playStartedAt;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        this.videoType = videoType;
        return this;
    }

    public PlayerView setFullscreenEnabled(boolean enabled) {
        this.fullscreenEnabled = enabled;
        return this;
    }

    public PlayerView setSource(int source) {
        this.source = source;
        return this;
    }

    public PlayerView setUpdateUrl(boolean updateUrl) {
        this.updateUrl = updateUrl;
        return this;
    }

    public PlayerView setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Quality asked of the source, ConfigVideo.VC_QUALITY_*. */
    public PlayerView setDefinition(String definition) {
        this.definition = definition;
        return this;
    }

    public PlayerView setMute(boolean mute) {
        this.mute = mute;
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
        for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onExitFullscreen();
        }
    }

    /** Hooks for the overlay of the simple (inline) mode and of full screen; this view has none. */
    protected void showSimpleLayout() {
    }

    protected void showFullLayout() {
    }

    /** The player sits in a list item rather than on its own page. */
    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    public void setControlBarVisible(boolean visible) {
        this.controlBarVisible = visible;
    }

    public PlayerView setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public PlayerView setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public PlayerView setSeekTo(long seekTo) {
        this.seekTo = seekTo;
        return this;
    }

    public PlayerView setRotation(int rotation) {
        this.videoRotation = rotation;
        return this;
    }

    public PlayerView setShowShare(boolean showShare) {
        this.showShare = showShare;
        return this;
    }

    public PlayerView setForcePlay(boolean forcePlay) {
        this.forcePlay = forcePlay;
        return this;
    }

    public PlayerView setPlayMode(int playMode) {
        this.playMode = playMode;
        return this;
    }

    public void setLive(boolean live) {
        this.live = live;
        if (live) {
            videoType = ConfigVideo.VC_VIDEO_TYPE_LIVE;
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

    /** Plays from the source's seek position; a live stream plays from now. */
    public void play() {
        start(live ? 0 : seekTo);
    }

    /** Plays the set source from the given position (milliseconds). Nothing to play: the action listener is told. */
    public void start(long from) {
        if (released || (TextUtils.isEmpty(vid) && TextUtils.isEmpty(playUrl))) {
            actionListener.onAction();
            return;
        }
        position = Math.max(0, from);
        playing = true;
        paused = false;
        playStartedAt = SystemClock.elapsedRealtime();
        for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayStart();
        }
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
        for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayStop();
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
        if (running) {
            for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onPlayStop();
            }
        }
        stateListeners.clear();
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

    /** What plays now and where, in the form ConfigVideoStorage keeps. */
    public ConfigVideo getConfigVideo() {
        ConfigVideo config = new ConfigVideo();
        config.f_videoType = videoType;
        config.f_source = source;
        config.f_videoId = vid;
        config.f_playUrl = playUrl;
        config.f_seekTo = getCurrentPosition();
        config.quality = definition;
        config.updateUrl = updateUrl;
        config.forcePlay = forcePlay;
        config.showShare = showShare;
        config.rotation = videoRotation;
        config.mute = mute;
        config.title = title;
        return config;
    }
}
