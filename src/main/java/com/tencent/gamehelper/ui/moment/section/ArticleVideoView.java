/*
 * Shows an article video in a feed entry as a cover image and start button over an inline
 * PlayerView. A tap on the start button applies the PlayState stored in its tag, then posts
 * ON_ARTICLE_VIDEO_PAUSE with this item's id, so other attached instances pause and restore their
 * covers. Player callbacks set the tag to RESTART on completion and hide the cover shortly after
 * the first frame. The full-screen button pauses inline playback and sends source and position to
 * SimplePlayerActivity. The position comes back through onEvent.
 */
package com.tencent.gamehelper.ui.moment.section;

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
import com.tencent.gamehelper.app.res.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.ArticleVideoModel;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerEventListener;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.gamehelper.video.VideoEventDispatcher;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleVideoView extends ArticleBaseView implements View.OnClickListener, EventListener2, PlayerEventListener {

    @BindView(R.id.feed_article_layout)
    ViewGroup mLayout;

    @BindView(R.id.feed_article_player)
    PlayerView mPlayerView;

    @BindView(R.id.feed_article_start)
    ImageView mStartView;

    /**
     * Created in code rather than bound, and added as the PlayerView's last child so it overlays
     * the video surface.
     */
    private ImageView coverView;

    private FeedItem feedItem;

    private ArticleVideoModel videoModel;

    /**
     * True once START has begun playback in this view; showFeed and detach reset it. It decides
     * whether an incoming pause event pauses the player and whether the tag becomes RESTART.
     */
    private boolean forcePlay = false;

    /**
     * Its id identifies this view in the pause broadcast, both when posting and when filtering.
     */
    private FeedListItem listItem;

    /**
     * Holds the pause-event registration made on attach and removed on detach.
     */
    private EventRegistrar eventRegistrar = new EventRegistrar();

    private int contentWidth;

    public ArticleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_article_video_view_old, this, true);
        ButterKnife.bind(this);

        int contentPadding = context.getResources().getDimensionPixelSize(R.dimen.feed_content_padding);
        int shiftMargin = context.getResources().getDimensionPixelSize(R.dimen.feed_shift_ml_old);
        // Same width rule as the photo view: screen width minus shift margin and twice the
        // padding, used for the player, cover and container sizes.
        contentWidth = ScreenUtil.getScreenWidth(context) - shiftMargin - contentPadding * 2;

        mPlayerView.setActivity(activity);
        // The state listener and the small layout factory are installed before initPlayer is
        // called.
        setupPlayerListener();
        mPlayerView.setPlayMode(3);
        setupSmallLayout();
        mPlayerView.initPlayer();
        mStartView.setOnClickListener(this);

        // player cover view
        coverView = new ImageView(getContext());
        // MATCH_PARENT makes the cover fill the player until setSizeByRatio gives it explicit
        // pixel sizes.
        coverView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlayerView.addView(coverView);
    }

    @Override
    public void bind(Activity activity, ContextWrapper contextWrapper) {
        super.bind(activity, contextWrapper);
        // Each bind resets the start button to START, the state its first tap applies.
        mStartView.setTag(PlayState.START);
    }

    public void showFeed(FeedItem feedItem, FeedListItem feedListItem) {
        this.feedItem = feedItem;
        this.listItem = feedListItem;
        videoModel = (ArticleVideoModel) feedListItem.data;

        // With no model or no cover URL the view is hidden and the player is left untouched.
        if (videoModel == null || TextUtils.isEmpty(videoModel.coverUrl)) {
            setVisibility(GONE);
        } else {

            // cover view
            setVisibility(VISIBLE);
            showCover();
            // A view reused for another feed may still be playing, so playback stops and the tag
            // and forcePlay return to their initial values before the new cover loads.
            mPlayerView.stop();
            mStartView.setTag(PlayState.START);
            forcePlay = false;

            setSizeByRatio(videoModel.width, videoModel.height);
            ImageRequests.loadImageWithOptions(videoModel.coverUrl, coverView, ImageOptionPresets.placeholderOptions);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.feed_article_start) {
            // The tag holds the next state to apply: START initially, RESUME after an external
            // pause, RESTART after completion.
            handlePlayState((PlayState)view.getTag());
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_ARTICLE_VIDEO_PAUSE :
                // param is the id of the item whose view started playing; it must be a Long for
                // this cast to unbox.
                long pausedId = (long) param;
                // Skips the event this view posted itself.
                if (pausedId != listItem.id) {
                    // View changes are posted to the UI thread instead of running on whatever
                    // thread delivers the event.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a view that started playback is paused. Paused gives RESUME;
                            // not paused but forcePlay set, as after completion, gives RESTART; a
                            // view never started keeps START.
                            if (forcePlay) mPlayerView.pause();
                            if (mPlayerView.isPaused()) {
                                mStartView.setTag(PlayState.RESUME);
                            }
                            else {
                                if (forcePlay) {
                                    mStartView.setTag(PlayState.RESTART);
                                }
                            }
                            showCover();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only views attached to a window receive pause broadcasts.
        eventRegistrar.register(EventId.ON_ARTICLE_VIDEO_PAUSE, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops and releases the player and puts the start button and forcePlay back to
        // the state showFeed sets.
        if (mPlayerView != null) {
            showCover();
            mPlayerView.stop();
            mPlayerView.release();
            mStartView.setTag(PlayState.START);
            forcePlay = false;
        }
        if (eventRegistrar != null) {
            eventRegistrar.unregisterAll();
        }
    }

    @Override
    public void onEvent(int event, int result, Bundle bundle) {
        // The dispatcher listener is set to this view just before full screen starts. A non-null
        // bundle moves inline playback to the returned position and resumes it. Bundle.getLong
        // gives 0 for a missing key, and a null bundle leaves the player paused.
        if (event == VideoEventDispatcher.EVENT_PLAY_STATE) {
            long seekTo = 0;
            if (bundle != null) {
                seekTo = bundle.getLong("position");
                mPlayerView.seekTo(seekTo);
                mPlayerView.resume();
            }
        }
    }

    public void handlePlayState(PlayState state) {
        applyPlayState(state);
        // The broadcast follows the state change and carries this item's id so receivers can skip
        // their own event.
        contextWrapper.adapterListener.onItemDelete(feedItem);
        // notify other article video view stop
        EventCenter.getInstance().post(EventId.ON_ARTICLE_VIDEO_PAUSE, listItem.id);
    }

    private void applyPlayState(PlayState state) {
        switch (state) {
            case START:
                // START reconfigures the player from playInfo on every tap, so playInfo must be
                // non-null here.
                PlayInfo playInfo = videoModel.playInfo;
                setSizeByRatio(videoModel.width, videoModel.height);
                mStartView.setVisibility(GONE);
                playVideo(playInfo);
                mPlayerView.play();
                // Marks that this view really started playing; eventProc and the full-screen JSON
                // read it.
                forcePlay = true;
                break;

            case RESTART:
                mStartView.setVisibility(GONE);
                // RESTART goes through start rather than resume; the tag holds it after completion
                // or after an external pause that found the player not paused.
                mPlayerView.start(0);
                break;

            case RESUME:
                mStartView.setVisibility(GONE);
                mPlayerView.resume();
                break;
        }
    }

    private void playVideo(PlayInfo playInfo) {
        // The setters chain on the PlayerView, so source, URLs, vid and rotation are all set
        // before START calls play().
        mPlayerView.setSource(playInfo.source).setUpdateUrl(playInfo.updateUrl).setPlayUrl(playInfo.playUrl).setVid(playInfo.vId)
                .setRotation(playInfo.rotation);
    }

    private void setupPlayerListener() {
        mPlayerView.setPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayComplete() {
                // Completion sets the next tap to RESTART and brings back the cover and start
                // button, run through GameEnv's handler rather than inside the callback.
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mStartView.setTag(PlayState.RESTART);
                        showCover();
                    }
                });
            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onPlayError() {

            }

            @Override
            public void onFirstFrame() {
                // hide the cover shortly after the video shows
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCover();
                    }
                },200L);
            }
        });
    }

    /**
     * Cover and start button are always hidden together, and shown together in showCover.
     */
    private void hideCover() {
        coverView.setVisibility(GONE);
        mStartView.setVisibility(GONE);
    }

    private void showCover() {
        coverView.setVisibility(VISIBLE);
        mStartView.setVisibility(VISIBLE);
    }

    private void setupSmallLayout() {
        // The player calls this factory to build its controller layout. The full-screen callback
        // reads videoModel when tapped, so it uses whichever feed is shown at that moment.
        PlayerView.PlayerLayoutFactory factory = new PlayerView.PlayerLayoutFactory() {
            @Override
            public UIBaseLayout createLayout(Context context, ConfigVideo configVideo, ControllerConfig controllerConfig) {
                UIMomentSmallVideoLayout layout = new UIMomentSmallVideoLayout(context, configVideo, controllerConfig);
                layout.setFullScreenCallback(new Callback() {
                    @Override
                    public void callback(Object... objects) {
                        try {
                            if (videoModel != null) {
                                PlayInfo playInfo = videoModel.playInfo;
                                if (playInfo == null) {
                                    return;
                                }
                                // pause the inline player
                                mPlayerView.pause();
                                // receive the play position back from the simple player
                                VideoEventDispatcher.getInstance().setListener(ArticleVideoView.this);
                                // pass play param into it
                                JSONArray array = new JSONArray();
                                JSONObject json = new JSONObject();
                                json.put("vid", playInfo.vId);
                                json.put("sIsUrl", playInfo.source);
                                json.put("playUrl", playInfo.playUrl);
                                // forcePlay is sent as 1 or 0, and seekTo carries the inline
                                // player's position at the moment of the tap.
                                json.put("forcePlay", forcePlay ? 1 : 0);
                                json.put("seekTo", mPlayerView.getCurrentPosition());
                                json.put("rotation", playInfo.rotation);
                                json.put("showShare", false);
                                array.put(json);
                                // start simple player
                                SimplePlayerActivity.start(activity, 0, videoModel.width, videoModel.height, array.toString());
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
                return layout;
            }
        };
        mPlayerView.setLayoutFactory(factory);
    }

    private void setSizeByRatio(int w, int h) {
        // A zero dimension leaves all sizes unchanged. Example: 1280 x 720 with contentWidth 960
        // gives ratio 0.5625 and height 540, applied to the container, the player and the cover.
        if (w != 0 && h != 0) {
            float ratio = ((float) h) / ((float) w);
            int height = (int) (ratio * contentWidth);

            ViewGroup.LayoutParams lp = mLayout.getLayoutParams();
            lp.height = height;
            mLayout.setLayoutParams(lp);

            lp = mPlayerView.getLayoutParams();
            lp.width = contentWidth;
            lp.height = height;
            mPlayerView.setLayoutParams(lp);

            lp = coverView.getLayoutParams();
            lp.width = contentWidth;
            lp.height = height;
            coverView.setLayoutParams(lp);
        }
    }

    /**
     * States a tap on the start button can apply; the button's tag holds the current one.
     */
    public enum PlayState {
        START,
        RESTART,
        RESUME,
    }
}
