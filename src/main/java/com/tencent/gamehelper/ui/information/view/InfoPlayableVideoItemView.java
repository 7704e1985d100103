/*
 * A list item that shows a video cover with a play button, and swaps the cover for an inline
 * PlayerView when the user taps it or when scrolling stops with the item near the middle of the
 * screen. bindData binds the views once, and bindHolder resets the item to cover mode and reads
 * the auto-play and volume flags for each new InformationBean. While attached, the view receives
 * channel, tab, list-play and scroll-idle events plus network changes, and scroll-idle drives
 * checkAutoPlay. The playback position is saved to ConfigVideoStorage on item click and on detach,
 * and playVideo reads it back as its start offset.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.app.resource.AppResource;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.storage.ConfigVideoStorage;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.InfoReadRecorder;
import com.tencent.gamehelper.ui.share.ShareActivity;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerEventListener;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.gamehelper.video.VideoEventDispatcher;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可自动播放的视频
 */
public class InfoPlayableVideoItemView extends InfoItemView implements EventListener2, PlayerEventListener {
    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.image)
    ImageView       mImage;    //视频封面
    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.iv_video_logo)
    ImageView       mIvVideoLogo;       //播放按钮
    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.info_playable_video)
    PlayerView      mPlayerView;

    /**
     * Created in bindData and used without a null check in onAttachedToWindow, so bindData must
     * run before the view is attached.
     */
    private EventRegistrar eventDispatcher;
    /**
     * Set once checkAutoPlay starts or resumes playback, so later scroll-idle events don't restart
     * it. It is cleared when the item scrolls out of range, falls below two thirds visible, or is
     * detached, which allows auto-play again.
     */
    private boolean isAutoPlayed;   //是否已经自动播放过
    private boolean isAutoPlayEnabled;  //是否支持自动播放
    private boolean isVolumeOn; //播放是否开启声音
    /**
     * Seeded in bindHolder and kept current by networkListener while attached; checkAutoPlay only
     * plays on Wi-Fi.
     */
    private boolean isWifi;

    /**
     * Taken once in the constructor. checkAutoPlay compares it with the vertical centre of the
     * player's visible rectangle.
     */
    private int screenCenterY;  //屏幕中点
    /**
     * 40dp in pixels. checkAutoPlay accepts a distance of up to twice this value.
     */
    private int triggerDistance;    //自动播放触发范围

    /**
     * Reused by checkAutoPlay on every scroll-idle event, which avoids allocating new Rects each
     * time.
     */
    private Rect playerRect;
    private Rect itemRect;

    private ImageOptions imageOptions4;

    /**
     * Both stay 0 until the first adjustPlayerSize call computes them, and they then stay fixed
     * for the life of the view. videoHeight is also the basis of the two-thirds pause threshold in
     * checkAutoPlay.
     */
    private int videoWidth;
    private int videoHeight;

    public InfoPlayableVideoItemView(Context context) {
        super(context);
        screenCenterY = ScreenUtil.getScreenHeight(context) / 2;
        triggerDistance = DisplayUtil.dp2px(context, 40.0F);
        playerRect = new Rect();
        itemRect = new Rect();
    }

    /**
     * A tap on the cover or on the play logo counts as a manual start, so it is reported with
     * autoPlay 0.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResource.ViewIds.image || id == AppResource.ViewIds.iv_video_logo) {
                playVideo();
                reportPlay(0);
            }
        }
    };

    /**
     * Registered only between onAttachedToWindow and onDetachedFromWindow.
     */
    private NetTools.NetworkChangeListener networkListener = new NetTools.NetworkChangeListener() {
        @Override
        public void onNetworkChanged(NetTools.NetworkType networkType) {
            isWifi = (networkType == NetTools.NetworkType.WIFI);
        }
    };

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_playable_video;
    }

    @Override
    protected int getTitleViewId() {
        return AppResource.ViewIds.info_title;
    }

    @Override
    protected int getTimeCommentViewId() {
        return AppResource.ViewIds.info_time_comment_view;
    }

    @Override
    public void bindData(AdapterParams params) {
        super.bindData(params);

        // Views must be bound before the listeners below are set, or mImage and mIvVideoLogo would
        // still be null.
        ButterKnife.bind(this);
        mIvVideoLogo.setOnClickListener(clickListener2);
        mImage.setOnClickListener(clickListener2);

        Drawable placeholderDrawable = SkinResources.getDrawable(context, AppResource.Drawable2.skin_info_list_def_large_img);
        imageOptions4 = new ImageOptions().setPlaceholder(placeholderDrawable);

        eventDispatcher = new EventRegistrar();
    }

    /**
     * Recycled views carry the previous item's state, so each bind puts the cover back in front
     * and hides the player.
     */
    @Override
    public void bindHolder(InfoItemData itemData) {
        super.bindHolder(itemData);
        mImage.setVisibility(View.VISIBLE);
        mIvVideoLogo.setVisibility(View.VISIBLE);
        mPlayerView.setVisibility(View.INVISIBLE);
        // The cover and the player get the same 16:9 size, so swapping one for the other doesn't
        // change the item's height.
        adjustPlayerSize(mImage);
        adjustPlayerSize(mPlayerView);

        InformationBean information = itemData.information;
        ImageRequests.loadImageWithOptions(information.f_icon, mImage, imageOptions4);

        // When f_param is empty or not valid JSON, both flags stay off.
        isAutoPlayEnabled = false;
        isVolumeOn = false;
        if (!TextUtils.isEmpty(information.f_param)) {
            try {
                JSONObject jsonObject = new JSONObject(information.f_param);
                isAutoPlayEnabled = jsonObject.optInt("isAp") == 1;
                isVolumeOn = jsonObject.optInt("isVol") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        isWifi = NetTools.getInstance().isWifi();
    }

    @Override
    protected void onItemClick2(View view) {
        //点击item时记录播放位置
        if (mPlayerView != null && (mPlayerView.isPlaying() || mPlayerView.isPaused())) {
            mPlayerView.pause();
            long position = mPlayerView.getCurrentPosition();
            if (position > 0) {
                //记录位置
                ConfigVideo configVideo = mPlayerView.getConfigVideo();
                if (configVideo != null) {
                    configVideo.f_seekTo = position;
                    ConfigVideoStorage.getInstance().addOrUpdate(configVideo);
                }
            }
        }
        super.onItemClick2(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each of these events is handled in eventProc; they are all dropped by unregisterAll on
        // detach.
        eventDispatcher.register(EventId.ON_INFO_CHANNEL_CHANGED, this);
        eventDispatcher.register(EventId.ON_INFO_TAB_VISIBLE_CHANGE, this);
        eventDispatcher.register(EventId.ON_INFO_LIST_VIDEO_PLAY, this);
        eventDispatcher.register(EventId.ON_INFORMATION_SCROLL_IDLE, this);
        NetTools.getInstance().addListener(networkListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        NetTools.getInstance().removeListener(networkListener);

        if (mPlayerView != null) {
            if (infoHolder != null && infoHolder.information != null) {
                if (mPlayerView.isPlaying() || mPlayerView.isPaused()) {
                    long position = mPlayerView.getCurrentPosition();
                    if (position > 0) {
                        //记录位置
                        ConfigVideo configVideo = mPlayerView.getConfigVideo();
                        if (configVideo != null) {
                            configVideo.f_seekTo = position;
                            ConfigVideoStorage.getInstance().addOrUpdate(configVideo);
                        }
                    }
                }
            }

            // Reset so that the item can auto-play again after it is reattached.
            isAutoPlayed = false;
            mPlayerView.stop();
            mPlayerView.release();
        }

        if (eventDispatcher != null) {
            eventDispatcher.unregisterAll();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void eventProc(final EventId id, final Object data) {
        switch (id) {
            case ON_INFO_CHANNEL_CHANGED:
            case ON_INFO_TAB_VISIBLE_CHANGE: {
                //切换tab或者切换频道时暂停播放器
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerView != null && mPlayerView.isPlaying()) {
                            mPlayerView.pause();
                        }
                    }
                });
                break;
            }
            //播放了视频，暂停其他播放器
            case ON_INFO_LIST_VIDEO_PLAY: {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerView != null && mPlayerView.isPlaying() && data instanceof InformationBean) {
                            InformationBean infomationBean = (InformationBean) data;
                            // playVideo posts this event with its own bean, so the identity check
                            // makes every other playing item pause while this one keeps playing.
                            if (infoHolder != null && infoHolder.information != infomationBean) {
                                mPlayerView.pause();
                            }
                        }
                    }
                });
                break;
            }
            case ON_INFORMATION_SCROLL_IDLE: {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity && ActivityUtil.isDestroyed((Activity) context)) {
                            return;
                        }
                        // The expected payload is Object[]{Long channelId, Integer firstVisible,
                        // Integer lastVisible}, and other element types would throw on the casts
                        // below. For example, index 5 with a range of 3..7 runs checkAutoPlay,
                        // while index 9 pauses the player and clears isAutoPlayed.
                        if (data instanceof Object[] && infoHolder != null) {
                            Object[] objects = (Object[]) data;
                            if (objects.length == 3) {
                                long channelId = (long) objects[0];
                                if (channelId == infoHolder.information.f_channelId) {
                                    int firstVisibleItem = (int) objects[1];
                                    int lastVisibleItem = (int) objects[2];
                                    if (infoHolder.index >= firstVisibleItem && infoHolder.index <= lastVisibleItem) {
                                        checkAutoPlay();
                                    } else {
                                        if (mPlayerView.isPlaying()) {
                                            mPlayerView.pause();
                                        }
                                        isAutoPlayed = false;
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Keeps the screen on, looks up any saved position, shows the player, configures it in list
     * mode, then calls initPlayer, resetProgress and play in that order, and finally broadcasts
     * ON_INFO_LIST_VIDEO_PLAY so other items pause. Nothing happens when the bound data is
     * missing, the context is not an Activity, or the Activity is destroyed.
     */
    private void playVideo() {
        if (itemData != null && infoHolder != null && infoHolder.information != null) {
            final InformationBean information = infoHolder.information;
            int isUrl = information.f_isUrl ? 1 : 0;
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (ActivityUtil.isDestroyed((activity))) {
                    return;
                }
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                long seekTo = 0;
                // Looks up the saved entry by the same source flag, vid and play URL that the
                // player is configured with. When there is no entry, playback starts at 0.
                ConfigVideo configVideo = ConfigVideoStorage.getInstance().getItem(0, isUrl, information.f_sVid, information.f_playUrl);
                if (configVideo != null) {
                    seekTo = configVideo.f_seekTo;
                }
                showPlayer(true);
                mPlayerView.setFullScreen(false);
                mPlayerView.setListMode(true);
                mPlayerView.setControlBarVisible(true);
                mPlayerView.setActivity(activity);
                // Mute is the inverse of isVolumeOn, so a video without "isVol": 1 in f_param
                // plays silently.
                mPlayerView.setVid(information.f_sVid).setTitle(information.f_title).setPlayUrl(information.f_playUrl).setSource(isUrl).setVideoType(0).setDefinition("shd").setMute(!isVolumeOn).setSeekTo(seekTo);
                // Only onFullscreen does anything; the other callbacks are intentionally empty.
                mPlayerView.setPlayerStateListener(new PlayerStateListener() {
                    @Override
                    public void onFullscreen() {
                        try {
                            // Registers this view so that onEvent receives the position or error
                            // reported back while the fullscreen player is in use.
                            VideoEventDispatcher.getInstance().setListener(InfoPlayableVideoItemView.this);
                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("vid", information.f_sVid);
                            jsonObject.put("sIsUrl", information.f_isUrl ? 1 : 0);
                            jsonObject.put("playUrl", information.f_playUrl);
                            jsonObject.put("seekTo", mPlayerView.getCurrentPosition());
                            jsonObject.put("showShare", true);
                            // forcePlay is 1 when the inline player was playing or paused, which
                            // lets the fullscreen player continue from seekTo.
                            jsonObject.put("forcePlay", mPlayerView.isPlaying() || mPlayerView.isPaused() ? 1 : 0);
                            jsonArray.put(jsonObject);
                            SimplePlayerActivity.start(context, 0, 0, 0, jsonArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onPlayStart() {

                    }

                    @Override
                    public void onPlayPause() {

                    }

                    @Override
                    public void onPlayComplete() {

                    }

                    @Override
                    public void onPlayError() {

                    }

                    @Override
                    public void onExitFullscreen() {

                    }

                    @Override
                    public void onPlayStop() {

                    }
                });
                mPlayerView.initPlayer();
                mPlayerView.resetProgress();
                mPlayerView.play();

                EventCenter.getInstance().post(EventId.ON_INFO_LIST_VIDEO_PLAY, information);
            }
        }
    }

    /**
     * Sizes the view to 16:9 plus 1dp. Before layout, when the width is still 0, the width is
     * taken as the screen width minus the root container's padding and the view's margins. For
     * example, with a 1080px width and 1dp = 3px, the height is 1080 * 9 / 16 + 3 = 610.
     */
    private void adjustPlayerSize(View playView) {
        if (playView != null) {
            try {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playView.getLayoutParams();
                if (videoWidth == 0 || videoHeight == 0) {
                    int width = playView.getWidth();
                    if (width == 0) {
                        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        View rootContainer = findViewById(AppResource.ViewIds.root_container);
                        width = screenWidth - rootContainer.getPaddingLeft() - layoutParams.leftMargin -
                                layoutParams.rightMargin - rootContainer.getPaddingRight();
                    }
                    videoWidth = width;
                    // 16:9 比例
                    videoHeight = (int) (videoWidth * 9.0F / 16.0F + DisplayUtil.dp2px(context, 1.0F));
                }
                // The layout params are rewritten only when both the width and the height differ
                // from the current values.
                if (videoHeight > 0 && videoWidth > 0 && videoHeight != layoutParams.height && videoWidth != layoutParams.width) {
                    layoutParams.width = videoWidth;
                    layoutParams.height = videoHeight;
                    playView.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvent(int type, int code, Bundle data) {
        // A play-state event carries the position the fullscreen player reached, and the inline
        // player seeks to that position.
        if (type == VideoEventDispatcher.EVENT_PLAY_STATE) {
            if (data != null) {
                final long position = data.getLong("position");
                if (infoHolder != null && infoHolder.information != null) {
                    GameEnv.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mPlayerView.seekTo(position);
                        }
                    });
                }
            }
        } else if (type == VideoEventDispatcher.EVENT_PLAY_ERROR) {
            if (infoHolder != null && infoHolder.information != null) {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (context == null) {
                            return;
                        }
                        InformationBean information = infoHolder.information;
                        int commentSource = 0;
                        String commentDomain = "";
                        // commentDomain and commentSource come from the channel's param JSON. They
                        // default to "" and 0 when absent or when parsing fails.
                        try {
                            JSONObject jsonObject = new JSONObject(itemData.channel.param);
                            commentDomain = jsonObject.has("commentDomain") ? jsonObject.optString("commentDomain") : "";
                            commentSource = jsonObject.has("commentSource") ? jsonObject.optInt("commentSource") : 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ShareProps shareProps = InfoReadRecorder.buildShareProps(
                                context.getApplicationContext(),
                                information.f_infoId,
                                information.f_targetId,
                                information.f_isRedirect,
                                information.f_isVideo == 1,
                                information.f_isNew,
                                information.f_commentNum,
                                information.f_title,
                                information.f_subTitle,
                                information.f_icon,
                                information.f_channelId == -2,
                                infoHolder.index,
                                commentSource,
                                commentDomain,
                                itemData.shareSource,
                                itemData.shareScene
                        );
                        ShareActivity.launch(context, shareProps, 0);
                        Bundle extras = new Bundle();
                        extras.putLong("iInfoId", infoHolder.information.f_infoId);
                        AppEventReporter.reportInfoOpenEvent(shareProps.url, shareProps.title, shareProps.summary, extras);
                    }
                });
            }
        }
    }

    /**
     * 展示是否播放
     *
     * @param isPlaying
     */
    private void showPlayer(boolean isPlaying) {
        int playerViewVisibility = mPlayerView.getVisibility();
        if (isPlaying) {
            if (playerViewVisibility != View.VISIBLE) {
                mImage.setVisibility(View.GONE);
                mIvVideoLogo.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (playerViewVisibility == View.VISIBLE) {
                mImage.setVisibility(View.VISIBLE);
                mIvVideoLogo.setVisibility(View.VISIBLE);
                mPlayerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * autoPlay is 1 when called from checkAutoPlay and 0 for a tap, while isList is always 1.
     */
    private void reportPlay(int autoPlay) {
        if (infoHolder != null && infoHolder.information != null) {
            InformationBean information = infoHolder.information;
            Properties properties = new Properties();
            properties.put("detailid", information.f_infoId);
            properties.put("detailtitle", "" + information.f_title);
            properties.put("docid", "" + information.f_docid);
            properties.put("autoPlay", autoPlay);
            properties.put("isList", 1);
            AppEventReporter.reportExtraEvent(properties);
        }
    }

    /**
     * Runs after scrolling stops, while the item is inside the visible range. The player is
     * started or resumed when auto-play is enabled, Wi-Fi is on, the item isn't clipped along the
     * player's top or bottom edge, and the player's centre is near the screen centre. Otherwise
     * the player is paused when too little of it shows.
     */
    private void checkAutoPlay() {
        mPlayerView.getGlobalVisibleRect(playerRect);
        getGlobalVisibleRect(itemRect);
        //支持自动播放
        if (isAutoPlayEnabled && isWifi && !(playerRect.top == itemRect.top || playerRect.bottom == itemRect.bottom)) {
            // 视频中点与屏幕中点距离在两倍triggerDistance范围内
            if (Math.abs((playerRect.bottom + playerRect.top)/2 - screenCenterY) <= triggerDistance * 2) {
                if (!mPlayerView.isPlaying() && !isAutoPlayed) {
                    // A paused player is resumed without being reported again or marked as read;
                    // only a fresh start is reported.
                    if (mPlayerView.isPaused()) {
                        //之前已经在播放
                        showPlayer(true);
                        mPlayerView.resume();
                    } else {
                        //还没有播放
                        playVideo();
                        reportPlay(1);
                        InfoReadRecorder.markRead(infoHolder.information.f_infoId);
                    }
                    isAutoPlayed = true;
                }
            }
        } else {
            //滑动关闭
            int visibleHeight = playerRect.bottom - itemRect.top;
            //自动关闭
            if (visibleHeight < videoHeight * 2.0 / 3 || visibleHeight == 0) {
                if (mPlayerView.isPlaying()) {
                    mPlayerView.pause();
                }
                isAutoPlayed = false;
            }
        }
    }
}
