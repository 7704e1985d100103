/*
 * Feed article section that plays one inline video. The constructor sizes the player to the
 * content width, installs a state listener and a layout factory, and lays a center-cropped cover
 * image over the player. The start button's tag holds a ContentVideoView.PlayState; a tap runs
 * that state and posts ON_ARTICLE_VIDEO_PAUSE with this item's id, so other attached instances
 * pause and show their cover again. The full-screen callback pauses playback and opens
 * SimplePlayerActivity at the current position. A play-state event later seeks back and resumes.
 * Binding new data or detaching from the window stops playback and returns the view to its cover
 * and START state.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.Callback;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.ArticleVideoModel;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment.section.ArticleBaseView;
import com.tencent.gamehelper.ui.moment2.section.ContentVideoView;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.video.PlayerEventListener;
import com.tencent.gamehelper.video.VideoEventDispatcher;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频
 */
public class ArticleVideoView extends ArticleBaseView implements
        View.OnClickListener, EventListener2, PlayerEventListener
{
    @BindView(AppResources.IdRes.feed_article_layout)
    ViewGroup mLayout;
    @BindView(AppResources.IdRes.feed_article_player)
    PlayerView mPlayerView;
    @BindView(AppResources.IdRes.feed_article_start)
    ImageView mStartView;

    private ImageView coverView;

    /**
     * Pixel width of the player, worked out the same way as the photo section's content width.
     */
    private int videoWidth;

    private FeedItem feedItem;

    /**
     * data model
     */
    private ArticleVideoModel videoModel;
    /**
     * Its id tells this view's pause events apart from other videos' events.
     */
    private FeedListItem listItem;

    /**
     * 播放状态
     */
    private boolean forcePlay;
    public enum PlayState {
        START, RESTART, RESUME
    }

    /**
     * Registered in onAttachedToWindow and cleared in onDetachedFromWindow, so only attached views
     * react to pause events.
     */
    private EventRegistrar eventRegistrar = new EventRegistrar();

    public ArticleVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // init inflate
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_article_video_view, this, true);
        ButterKnife.bind(this);

        int padding = context.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_content_padding);
        int margin = context.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_shift_ml);
        // For example, a 1080 screen with margin 60 and padding 30 gives 960.
        videoWidth = ScreenUtil.getScreenWidth(context) - margin - padding * 2;

        // init PlayerView
        mPlayerView.setActivity(activity);
        // The state listener and layout factory are installed before the player is initialized
        // below.
        setupPlayerListener();
        mPlayerView.setPlayMode(3);

        // layout factory
        setupLayoutFactory();

        // init state
        mPlayerView.initPlayer();
        mStartView.setOnClickListener(this);

        // The cover is a child of the player and fills it, so it hides the video surface until the
        // first frame arrives.
        coverView  = new ImageView(getContext());
        coverView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlayerView.addView(coverView);
    }

    @Override
    public void bind(Activity context, ContextWrapper paramDependencies)
    {
        super.bind(context, paramDependencies);
        // A fresh bind starts from START, so the first tap starts playback.
        mStartView.setTag(ContentVideoView.PlayState.START);
    }

    public void bindData(FeedItem feedItem, FeedListItem feedListItem)
    {
        this.feedItem = feedItem;
        this.listItem = feedListItem;
        videoModel = (ArticleVideoModel) feedListItem.data;
        // A recycled view may still be playing a previous item, so playback is stopped and the
        // cover, START tag and forcePlay are reset before the new cover loads; a null model or
        // empty cover URL hides the section.
        if (videoModel != null && !TextUtils.isEmpty(videoModel.coverUrl))
        { // 视频
            setVisibility(VISIBLE);
            showCover();
            mPlayerView.stop();
            mStartView.setTag(ContentVideoView.PlayState.START);
            forcePlay = false;
            updateSize(videoModel.width, videoModel.height);
            ImageRequests.loadImageWithOptions(videoModel.coverUrl, coverView, ImageOptionPresets.placeholderOptions);
        }
        else
        { // 无视频数据
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the start button is handled; its tag decides between start, restart and resume.
        if (v.getId() == AppResources.IdRes.feed_article_start)
        {
            performAction((ContentVideoView.PlayState) v.getTag());
        }
    }

    @Override
    public void eventProc(EventId id, Object object) {
        switch (id) {
            case ON_ARTICLE_VIDEO_PAUSE:
            // 其他视频开始播放时, 恢复本视频的封面和开始按钮
                if (((Long) object).longValue() != listItem.id) {
                    // View changes are posted to the UI thread, whatever thread delivered the
                    // event.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a view that has started playback is paused; a paused player
                            // gets RESUME so the next tap continues, otherwise a started one gets
                            // RESTART, and a never-started view keeps its tag.
                            if (forcePlay) mPlayerView.pause();
                            if (mPlayerView.isPaused()) {
                                mStartView.setTag(ContentVideoView.PlayState.RESUME);
                            } else if (forcePlay) {
                                mStartView.setTag(ContentVideoView.PlayState.RESTART);
                            }
                            showCover();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening starts only once the view is attached.
        eventRegistrar.register(EventId.ON_ARTICLE_VIDEO_PAUSE, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops playback and restores the cover and START tag, so a reattached view
        // plays from the beginning.
        if (mPlayerView != null)
        {
            showCover();
            mPlayerView.stop();
            mStartView.setTag(ContentVideoView.PlayState.START);
            forcePlay = false;
        }
        if (eventRegistrar != null) {
            eventRegistrar.unregisterAll();
        }
    }

    @Override
    public void onEvent(int eventId, int hashCode, Bundle args) {
        // This view registers itself with VideoEventDispatcher before opening full screen; a
        // play-state event carrying a position seeks there and resumes inline.
        if (eventId == VideoEventDispatcher.EVENT_PLAY_STATE && args != null) {
            long pos = args.getLong("position");
            mPlayerView.seekTo(pos);
            mPlayerView.resume();
        }
    }

    public void performAction(ContentVideoView.PlayState state) {
        handlePlayState(state);

        // 需要发送事件暂停其他视频
        contextWrapper.adapterListener.onItemDelete(feedItem);
        // Posting this item's id makes every other attached video pause.
        EventCenter.getInstance().post(EventId.ON_ARTICLE_VIDEO_PAUSE, Long.valueOf(listItem.id));
    }

    private void handlePlayState(final ContentVideoView.PlayState state) {
        switch (state) {
            case START:
                final PlayInfo playInfo = videoModel.playInfo;
                // Without play info nothing happens and the start button stays visible.
                if (playInfo == null) break;
                updateSize(videoModel.width, videoModel.height);
                mStartView.setVisibility(GONE);
                // The source, URLs, vid and rotation must be set before play is called.
                applyPlayInfo(playInfo);
                mPlayerView.play();
                // Marks that this view started playback; the pause handler reads it and full
                // screen receives it as 1 or 0.
                forcePlay = true;
                break;
            case RESTART:
                mStartView.setVisibility(GONE);
                // Plays from position 0, used after completion has set the RESTART tag.
                mPlayerView.start(0);
                break;
            case RESUME:
                mStartView.setVisibility(GONE);
                mPlayerView.resume();
                break;
            default:
                break;
        }
    }

    private void applyPlayInfo(PlayInfo playInfo)
    {
        mPlayerView.setSource(playInfo.source)
                .setUpdateUrl(playInfo.updateUrl)
                .setPlayUrl(playInfo.playUrl)
                .setVid(playInfo.vId)
                .setRotation(playInfo.rotation);
    }

    /**
     * 给PlayerView设置监听器
     */
    private void setupPlayerListener() {
        mPlayerView.setPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onPrepared() {}
            @Override
            public void onPlayStart() {}
            @Override
            public void onPlayComplete() {
                // After completion the tag becomes RESTART and the cover returns, posted through
                // the app handler.
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mStartView.setTag(ContentVideoView.PlayState.RESTART);
                        showCover();
                    }
                });
            }

            @Override
            public void onPlayPause() {}
            @Override
            public void onPlayError() {}
            @Override
            public void onFirstFrame() {
                // The cover stays up for 200 ms after the first frame before the video is
                // revealed.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCover();
                    }
                }, 200L);
            }
        });
    }

    /**
     * 隐藏封面和开始按钮
     */
    private void hideCover() {
        coverView.setVisibility(GONE);
        mStartView.setVisibility(GONE);
    }

    /**
     * 显示封面和开始按钮
     */
    private void showCover() {
        coverView.setVisibility(VISIBLE);
        mStartView.setVisibility(VISIBLE);
    }

    /**
     * 给PlayerView设置布局工厂, 全屏时跳转到SimplePlayerActivity
     */
    private void setupLayoutFactory() {
        // Each layout the player creates is the small in-feed layout, with a full-screen callback
        // attached.
        PlayerView.PlayerLayoutFactory playerLayoutFactory = new PlayerView.PlayerLayoutFactory() {
            @Override
            public UIBaseLayout createLayout(Context context, ConfigVideo cv, ControllerConfig gain) {
                final UIMomentSmallVideoLayout momentSmallVideoLayout = new UIMomentSmallVideoLayout(context, cv, gain);
                final Callback callback = new Callback() {
                    @Override
                    public void callback(Object... args) {
                        try {
                            // Full screen opens only when both the model and its play info exist;
                            // otherwise the tap does nothing.
                            if (videoModel != null) {
                                PlayInfo playInfo = videoModel.playInfo;
                                if (playInfo != null) {
                                    // Pausing inline and registering as the dispatcher listener
                                    // lets onEvent resume at the position reported back.
                                    mPlayerView.pause();
                                    VideoEventDispatcher.getInstance().setListener(ArticleVideoView.this);
                                    JSONArray array = new JSONArray();
                                    JSONObject json = new JSONObject();
                                    json.put("vid", playInfo.vId);
                                    json.put("sIsUrl", playInfo.source);
                                    json.put("playUrl", playInfo.playUrl);
                                    json.put("forcePlay", forcePlay ? 1 : 0);
                                    // Passes the current position so full screen continues from
                                    // the same point.
                                    json.put("seekTo", mPlayerView.getCurrentPosition());
                                    json.put("rotation", playInfo.rotation);
                                    json.put("showShare", false);  // 关闭分享功能
                                    array.put(json);
                                    SimplePlayerActivity.start(activity, 0, videoModel.width, videoModel.height, array.toString());
                                }
                            }
                        } catch (JSONException e) {
                            // A JSONException is printed and swallowed, and the activity is not
                            // started.
                            e.printStackTrace();
                        }
                    }
                };
                momentSmallVideoLayout.setFullScreenCallback(callback);
                return momentSmallVideoLayout;
            }
        };
        mPlayerView.setLayoutFactory(playerLayoutFactory);
    }

    private void updateSize(int w, int h)
    {
        // A zero dimension leaves all three sizes as they were.
        if (w == 0 || h == 0) return;

        // For a 1280 by 720 video and a width of 960 the height becomes 540.
        int height = (int) (1f * h / w * videoWidth);

        // 更新布局
        ViewGroup.LayoutParams pm = mLayout.getLayoutParams();
        // The container, player and cover all get the same height, so the cover lines up exactly
        // over the player.
        pm.height = height;
        mLayout.setLayoutParams(pm);

        // 播放器
        pm = mPlayerView.getLayoutParams();
        pm.width = videoWidth;
        pm.height = height;
        mPlayerView.setLayoutParams(pm);

        // 封面
        pm = coverView.getLayoutParams();
        pm.width = videoWidth;
        pm.height = height;
        coverView.setLayoutParams(pm);
    }
}
