/*
 * Mutable settings bag for the video player. Its boolean flags switch UI features on or off and
 * default as initialised here. Its Class fields name the view types to build for each player part,
 * and createDefault fills them with the bundled views. It also forwards image loading to a
 * pluggable ImageLoader and reads typed values out of a ConfigProvider's map, with fallbacks for
 * absent or mistyped entries.
 */
package com.tencent.wegame.videoplayer.common;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.tencent.common.util.ScreenUtils;
import com.tencent.wegame.videoplayer.common.View.MediaControllerView;
import com.tencent.wegame.videoplayer.common.View.VideoAdCoverView;
import com.tencent.wegame.videoplayer.common.View.VideoAnimaitonSeekBar;
import com.tencent.wegame.videoplayer.common.View.VideoBatteryView;
import com.tencent.wegame.videoplayer.common.View.VideoCompleteView;
import com.tencent.wegame.videoplayer.common.View.VideoLoadingView;
import com.tencent.wegame.videoplayer.common.View.VideoNetChangeHintView;
import com.tencent.wegame.videoplayer.common.View.VideoOpenPlayerView;
import com.tencent.wegame.videoplayer.common.View.VideoPlayerrorView;
import com.tencent.wegame.videoplayer.common.View.VideoShowMoreView;

import java.util.Map;

public class VideoPlayerConfig {
    private static final String TAG = VideoPlayerConfig.class.getSimpleName();

    //是否使用topInset
    public boolean useTopInset = true;

    /**
     * Gives the status bar height as an int when useTopInset is on, else 0; VideoCompleteView adds
     * it to its back button's top padding.
     */
    public int getTopInset(Context context) {
        return useTopInset ? (int)ScreenUtils.getStatusBarHeight(context) : 0;
    }

    /**
     * Optional; while null, loadImage does nothing.
     */
    public ImageLoader imageLoader;

    public boolean enableLoading = true;

    public boolean enableErrorView = true;

    //更多view的配置
    public ViewFilter viewFilter;

    /**
     * Silently skips loading when the view, url or loader is null, so callers need no checks.
     */
    public void loadImage(ImageView imageView, String url) {
        if(imageView != null && url != null && imageLoader != null) {
            imageLoader.loadImage(imageView, url);
        }
    }


    /**
     * 是否支持自动播放
     */
    public boolean enableAutoPlay = true;

    /**
     * 是否支持seekbar快进快退 (默认支持)
     */
    public boolean enableSeekBar = true;

    /**
     * 是否支持电池状态
     */
    public boolean enableBattery = true;

    /**
     * 是否支持网络变化提醒
     */
    public boolean enableNetHint = true;

    /**
     * 是否支持播放完成界面
     */
    public boolean enableCompleteView = true;

    /**
     * 是否支持全屏
     */
    public boolean enableFullscreen = false;

    /**
     * 是否需要广告点击
     */
    public boolean enableAdCover = true;

    /**
     * 点击更多是否隐藏
     */
    public boolean enableMoreButton = false;

    /**
     * 是否自动重播
     */
    public boolean enableReplay = false;

    /**
     * 是否显示竖屏下的封面
     * 默认显示竖屏下的封面
     */
    public boolean showPortraitCover = true;

    /**
     * 是否显示横屏下的封面
     */
    public boolean showLandscapeCover = true;

    /**
     * 显示打开腾讯视频
     */
    public boolean showOpenPlayer = false;

    /**
     * 是否显示分享 icon
     */
    public boolean enableShare = false;



    /**
     * View types to build for each player part; all stay null unless set directly or through
     * createDefault.
     */
    public Class controllerViewClass;
    public Class adCoverViewClass;
    public Class showMoreViewClass;
    public Class completeViewClass;
    public Class openPlayerViewClass;
    public Class playErrorViewClass;
    public Class netChangeHintViewClass;
    public Class loadingViewClass;
    public Class seekBarClass;
    public Class batteryViewClass;

    /**
     * Fills only the ten view-class fields; every feature flag keeps its field default and
     * configProvider, imageLoader and viewFilter stay null.
     */
    public static VideoPlayerConfig createDefault() {
        VideoPlayerConfig config = new VideoPlayerConfig();
        config.batteryViewClass = VideoBatteryView.class;
        config.netChangeHintViewClass = VideoNetChangeHintView.class;
        config.seekBarClass = VideoAnimaitonSeekBar.class;
        config.loadingViewClass = VideoLoadingView.class;
        config.showMoreViewClass = VideoShowMoreView.class;
        config.playErrorViewClass = VideoPlayerrorView.class;
        config.openPlayerViewClass = VideoOpenPlayerView.class;
        config.completeViewClass = VideoCompleteView.class;
        config.controllerViewClass = MediaControllerView.class;
        config.adCoverViewClass = VideoAdCoverView.class;
        return config;
    }

    /**
     * Looks the key up in the provider's map (requested with a null argument) and returns -1 when
     * the provider, key or map is null, the key is absent or the value is not an Integer.
     */
    @DrawableRes
    public int getIntValue(ConfigProvider provider, String key) {
        if(provider == null || key == null) return -1;
        Map<String, Object> configMap = provider.getConfigMap(null);
        if(configMap == null) return -1;
        Object data = configMap.get(key);
        return (data instanceof Integer) ? ((Integer)data).intValue() : -1;
    }

    /**
     * Returns null rather than false in the fallback cases, so callers can tell "not configured"
     * apart from an explicit false.
     */
    public Boolean getBooleanValue(ConfigProvider provider, String key) {
        if(provider == null || key == null) return null;
        Map<String, Object> configMap = provider.getConfigMap(null);
        if(configMap == null) return null;
        Object data = configMap.get(key);
        return (data instanceof Boolean) ? (Boolean)data : null;
    }

    /**
     * Stored for callers to pass to the getters above; those getters read only the provider they
     * are given.
     */
    public ConfigProvider configProvider;

    /**
     * Callback that puts the image at url into imageView; loadImage calls it only with non-null
     * arguments.
     */
    public static interface ImageLoader {
        void loadImage(ImageView imageView, String url);
    }
}
