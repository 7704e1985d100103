/*
 * Renders one feed entry whose content is a video, either posted directly or forwarded (feed type
 * 7, where the outer text belongs to the forwarder and the inner box shows the original post).
 * setup must run before bindFeed, which fills the texts, sizes the player to the video's aspect
 * ratio and shows a cover with play count and duration. A tap on the cover goes through
 * handlePlay, which, depending on a stored preference, plays inline, opens a full-screen player or
 * opens an immersive video list. The tag on mStart holds the next play action (START, RESUME or
 * RESTART), and instances keep one inline video running by broadcasting ON_MOMENT_VIDEO_PAUSE with
 * their feed id.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.DimenRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.DrawableRes2;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.IdRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.LayoutRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.StringIds;
import com.tencent.gamehelper.guide.ResourceIds.GuideStatReporter;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoTracker;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.stat.app.AppActionType;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.TopicTextBuilder;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.section.CiecleLabelSimpView;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.ui.moment2.FeedBehaviorReporter;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.PlayerView.PlayerLayoutFactory;
import com.tencent.gamehelper.video.PlayerEventListener;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.gamehelper.video.VideoEventDispatcher;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler, the receiver of the pause broadcast, a message-center receiver and
 * the listener for the full-screen player's return event.
 */
public class ContentVideoView extends AbsContentView implements
        View.OnClickListener, EventListener2, MessageListener,PlayerEventListener {

    static final String TAG = ContentVideoView.class.getSimpleName();


    @BindView(IdRes.video_layout)
    ViewGroup mVideoContainerLayout;
    @BindView(IdRes.inner_bkg)
    ViewGroup mInnerBkg;
    @BindView(IdRes.textview_outer)
    TextView mTvOuter;
    @BindView(IdRes.textview_inner)
    TextView mTvInner;
    @BindView(IdRes.video_mask)
    View mMask;
    @BindView(IdRes.video_start)
    ImageView mStart;
    @BindView(IdRes.video_view)
    PlayerView mPlayerView;
    @BindView(IdRes.play_times)
    TextView mTvPlayTimes;
    @BindView(IdRes.total_time)
    TextView mTvTotalTime;
    @BindView(IdRes.forward_circle_view)
    CiecleLabelSimpView mCircleLabel;

    /**
     * showCover and hideCover toggle this image together with the mask, the start button and both
     * time labels, so it covers the player until playback has begun.
     */
    private ImageView coverImage; // 视频封面，占位用

    private Context context;

    /**
     * Registered for ON_MOMENT_VIDEO_PAUSE on attach and emptied by releasePlayer on detach.
     */
    private EventRegistrar eventListener;

    private MessageCenter msgCenter;

    private TopicTextBuilder videoPresenter;
    private SpanFactory feedHelper;
    private CommentContext commentController;

    private FeedItem feedItem;

    private int itemSize;
    /**
     * True once the START action has launched playback since the last new bind or release; the
     * pause broadcast uses it to choose RESTART, and the full-screen launch sends it as forcePlay.
     */
    private boolean started = false;

    public ContentVideoView(Context context) {
        super(context);
        this.context = context;
        eventListener = new EventRegistrar();
        LayoutInflater.from(context).inflate(LayoutRes.feed_content_video_view, this, true);
        ButterKnife.bind(this);
        this.contentLayout = mInnerBkg;
        mStart.setOnClickListener(this);
        mVideoContainerLayout.setOnClickListener(this);

        int spaceSize = context.getResources().getDimensionPixelSize(DimenRes.moment_gridview_space);
        int height = context.getResources().getDimensionPixelSize(DimenRes.feed_normal_img_size);
        // Three image cells plus the two gaps between them, e.g. a 100 px cell and a 5 px space
        // give 3*100 + 5*2 = 310.
        itemSize = 3 * height +spaceSize*2;

        // The cover is looked up by id rather than bound. It shows the placeholder drawable until
        // a thumbnail is loaded in bindFeed.
        coverImage = (ImageView) findViewById(IdRes.iv_cover);
        coverImage.setImageResource(DrawableRes2.moment_background);
    }

    @Override
    protected void initMsgCenter(MessageDispatcher msgDispatcher) {
        this.dispatcher = msgDispatcher;
        msgCenter = new MessageCenter(this.dispatcher);
        msgCenter.register(MsgId.MSG_TEST, this);
    }



    @Override
    public void setup(Activity activity, MessageDispatcher msgDispatcher, ContextWrapper wrapper) {
        super.setup(activity, msgDispatcher, wrapper);
        // setup must run before bindFeed, which relies on commentController and videoPresenter
        // created here.
        initMsgCenter(msgDispatcher);
        commentController = new CommentContext();
        commentController.listener = wrapper.commentListener;
        feedHelper = new SpanFactory(context,commentController, null);
        videoPresenter = new TopicTextBuilder(context, feedHelper);
        // A freshly set up view begins in START, so the first tap fully initializes the player.
        mStart.setTag(PlayState.START);
    }

    @Override
    public void bindFeed(FeedItem feedItem) {
        // Rebinding with the same feed id only swaps the reference: texts, cover and player are
        // left as they are, so a running video is not stopped, and super.bindFeed is not called
        // again.
        if (this.feedItem != null && this.feedItem.f_feedId == feedItem.f_feedId) {
            this.feedItem = feedItem;
        } else {
            this.feedItem = feedItem;
            commentController.setIds(feedItem.f_feedId, feedItem.f_userId);
            // Both listeners are cleared first because they are only re-added below, the outer one
            // when its text gets truncated and the inner one when its text is non-empty.
            mTvOuter.setOnClickListener(null);
            mTvInner.setOnClickListener(null);
            SpannableStringBuilder innerText = null;

            VideoForm form = null;
            // 7：转发的动态
            if (feedItem.f_type == 7) {
                TextForm textForm = (TextForm) feedItem.contentForm;
                // For a forward, the forwarder's own text goes in the outer view, while the video
                // form and inner text come from the forwarded item.
                SpannableStringBuilder name = videoPresenter.buildPrefixedText(mTvOuter, textForm.text, feedItem);
                if(!TextUtils.isEmpty(name)){
                    mTvOuter.setVisibility(View.VISIBLE);
                    // Text longer than maxLength is cut to maxLength and gets ellipsisText
                    // appended; only in that case does a tap on the outer text open the full post.
                    if (name.length()>maxLength){
                        name.delete(maxLength,name.length());
                        name.append(ellipsisText);
                        mTvOuter.setOnClickListener(this);
                    }
                    mTvOuter.setText(name);
                    mTvOuter.setMovementMethod(new LongPressLinkMovementMethod());
                }else {
                    mTvOuter.setVisibility(View.GONE);
                }

                FeedItem forwardItem = feedItem.forwardFeed;
                // forwardFeed is read without a null check here, so type-7 items must carry it.
                mCircleLabel.bindFeed(feedItem.forwardFeed);
                form = (VideoForm) forwardItem.contentForm;
                if (form != null) {
                    innerText = videoPresenter.buildHeaderText(mTvInner, form.text, forwardItem);
                }
                mInnerBkg.setBackground(context.getResources().getDrawable(DrawableRes2.moment_forward_bkg_shape));
                int offset = context.getResources().getDimensionPixelSize(DimenRes.feed_text_img_space);
                // Horizontal padding is a third of the vertical one, e.g. a 12 px space gives 4,
                // 12, 4, 12.
                mInnerBkg.setPadding(offset / 3, offset, offset / 3, offset);
                mInnerBkg.setOnClickListener(this);
            } else {
                // Direct posts use only the inner text and reset the forward frame's background
                // and padding, undoing what the forward branch may have set on an earlier bind.
                mTvOuter.setVisibility(View.GONE);
                if (feedItem.contentForm != null) {
                    form = (VideoForm) feedItem.contentForm;
                    innerText = videoPresenter.buildPrefixedText(mTvInner, form.text, feedItem);
                }else {
                    innerText = null;
                }
                mInnerBkg.setPadding(0, 0, 0, 0);
                mInnerBkg.setBackground(null);
            }

            if (!TextUtils.isEmpty(innerText)){
                mTvInner.setVisibility(View.VISIBLE);
                // Unlike the outer text, the inner view is clickable whether or not it was
                // truncated.
                if (innerText.length()>maxLength){
                    innerText.delete(maxLength,innerText.length());
                    innerText.append(ellipsisText);
                }
                mTvInner.setOnClickListener(this);
                mTvInner.setText(innerText);
                mTvInner.setMovementMethod(new LongPressLinkMovementMethod());

            }else {
                mTvInner.setText("");
                mTvInner.setVisibility(View.GONE);
            }

            // A new feed always returns the view to idle: cover shown, player stopped, next action
            // START.
            showCover();
            mPlayerView.stop();
            mStart.setTag(PlayState.START);
            started = false;
            if (form != null) {
                // The player is only resized when the form has positive width and height;
                // otherwise the previous layout sizes stay.
                adjustPlayerSize(form.width,form.height);
                //用图片占坑
                ImageRequests.loadImageWithOptions(form.thumbnail,coverImage, DefaultImageOptions.emptyImageOptions);
                //初始化视频播放次数信息
                if (!TextUtils.isEmpty(form.playNum)){
                    String temp = getResources().getString(StringIds.video_play_times,form.playNum);
                    mTvPlayTimes.setText(temp);
                    mTvPlayTimes.setVisibility(View.VISIBLE);
                }else {
                    // The label is blanked when there is no count, which showCover relies on to
                    // keep it hidden.
                    mTvPlayTimes.setText("");
                    mTvPlayTimes.setVisibility(GONE);
                }
                mTvTotalTime.setText(JsonUtil.formatDuration(form.duration));
            }
            super.bindFeed(feedItem);
        }
    }

    @Override
    public void onTextAction(int textColor, String actionKeyWord) {
        // An empty keyword does nothing; otherwise each text view gets its first case-insensitive
        // match colored.
        if (!TextUtils.isEmpty(actionKeyWord)) {
            if (mTvInner != null) {
                highlightInner(textColor, actionKeyWord);
            }
            if (mTvOuter != null) {
                highlightOuter(textColor, actionKeyWord);
            }
        }
    }

    private void highlightInner(int textColor, String actionKeyWord) {
        String text = mTvInner.getText().toString();
        if (!TextUtils.isEmpty(text) ) {
            // The builder starts from the plain string, so the view ends up with only this one
            // color span; when the keyword is absent the view is left untouched.
            SpannableStringBuilder mBuilder = new SpannableStringBuilder(text);
            int start = text.toLowerCase().indexOf(actionKeyWord.toLowerCase());
            if (start != -1) {
                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(textColor);
                int end = start + actionKeyWord.length();
                mBuilder.setSpan(textColorSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvInner.setText(mBuilder);
            }
        }
    }

    /**
     * Same search and coloring as highlightInner, applied to the forwarder's outer text.
     */
    private void highlightOuter(int textColor, String actionKeyWord) {
        String text = mTvOuter.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder mBuilder = new SpannableStringBuilder(text);
            int start = text.toLowerCase().indexOf(actionKeyWord.toLowerCase());
            if (start != -1) {
                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(textColor);
                int end = start + actionKeyWord.length();
                mBuilder.setSpan(textColorSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvOuter.setText(mBuilder);
            }
        }
    }

    @Override
    public void onClick(View widget) {
        int id = widget.getId();
        if (id == IdRes.textview_outer) {
            FeedBehaviorReporter.getInstance().report(wrapper.gameId, feedItem, AppActionType.action_type_click);
            openMoment(feedItem.f_gameId, feedItem.f_feedId);
        } else if (id == IdRes.textview_inner) {
            // For a forward the inner text belongs to the original post, so that post's id is
            // opened; the game id comes from the outer item in both cases.
            long feedID = feedItem.f_type == 7 ? feedItem.forwardFeed.f_feedId : feedItem.f_feedId;
            openMoment(feedItem.f_gameId, feedID);
            FeedBehaviorReporter.getInstance().report(wrapper.gameId, feedItem, AppActionType.action_type_click);
        }else if (id == IdRes.video_start || id == IdRes.video_layout){
            //点击播放按钮或视频区域，按按钮上记录的状态处理
            handlePlay( false,(PlayState) mStart.getTag());
            // Reported after every tap on the video area, whatever action handlePlay took.
            GuideStatReporter.reportEvent23404();
        }else if (id == IdRes.inner_bkg && feedItem.forwardFeed!=null) {
            FeedBehaviorReporter.getInstance().report(wrapper.gameId, feedItem, AppActionType.action_type_click);
            openMoment(feedItem.f_gameId, feedItem.forwardFeed.f_feedId);
            if (completionListener != null){
                completionListener.onComplete();
            }
        }
    }

    /**
     * When the player is not playing, runs the action stored on mStart through pausePlayback,
     * which also tells the other feed views to pause.
     */
    public void resumeIfVisible(){
        //同屏视频播放冲突问题
        if (mPlayerView!=null&&!mPlayerView.isPlaying()){
            pausePlayback((PlayState) mStart.getTag());
        }
    }

    /**
     * 在点击插放的时候调用
     */
    public void pausePlayback(PlayState state){
        // Runs the stored action, then passes this feed to the adapter listener's onItemDelete and
        // broadcasts this feed id so every other registered instance pauses its own player.
        applyPlayState(state);
        //同屏视频播放冲突问题
        wrapper.adapterListener.onItemDelete(feedItem);
        EventCenter.getInstance().post(EventId.ON_MOMENT_VIDEO_PAUSE,feedItem.f_feedId);
    }


    //系统回调

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TLog.w(TAG, "onAttachedToWindow");
        // Paired with unregisterAll in releasePlayer on detach, so a view that is attached again
        // listens again.
        eventListener.register(EventId.ON_MOMENT_VIDEO_PAUSE, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TLog.d(TAG, "onDetachedFromWindow");
        // Detaching stops and releases the player, resets the next action to START and drops event
        // registrations.
        releasePlayer();
    }

    //用户回调
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id){
            case ON_MOMENT_VIDEO_PAUSE:
                Long curFeedID = (Long) param;
                // The param is unboxed from Long for the comparison, so an instance ignores its
                // own broadcast and every other instance pauses.
                if (curFeedID!=feedItem.f_feedId){
                    // View changes are posted to the activity's UI thread because the broadcast is
                    // not assumed to arrive on it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerView.isPlaying()) {
                                mPlayerView.pause();
                                mStart.setTag(PlayState.RESUME);
                            } else if (started) {
                                mStart.setTag(PlayState.RESTART);
                            }
                            showCover();
                        }
                    });

                }
                break;
        }
    }

    /**
     * Also called after handing off to the immersive list, so the inline player is stopped and
     * released behind it.
     */
    private void releasePlayer(){
        if (mPlayerView != null) {
            showCover();
            mPlayerView.stop();
            mPlayerView.release();
            mStart.setTag(PlayState.START);
            started = false;
        }

        if (eventListener != null)
            eventListener.unregisterAll();
    }

    @Override
    public void onMessage(MsgId msgId, Object msg) {

    }

    @Override
    public void onEvent(int event, int result, Bundle bundle) {
        // Sent back by the full-screen player, for which openSimplePlayer registered this view:
        // the inline player seeks to the bundle's position and resumes; other events or a null
        // bundle are ignored.
        if (event == VideoEventDispatcher.EVENT_PLAY_STATE && bundle != null) {
            long position = bundle.getLong("position");
            mPlayerView.seekTo(position);
            mPlayerView.resume();
        }
    }

    /**
     * Next action the start button triggers; kept in mStart's tag.
     */
    enum PlayState {
        START,//开始
        RESTART,//重新开始，播放完成的时候置为这个状态
        RESUME//暂停后继续播放
    }

    /**
     * 调整播放器尺寸
     */
    private void adjustPlayerSize(int videoSizeWidth,int videoSizeHeight){
        // Non-positive sizes leave both layouts untouched, so computeVideoSize is only reached
        // from here with real dimensions.
        if (videoSizeWidth>0&&videoSizeHeight>0){
            int[] adjustVideoSize = computeVideoSize(videoSizeWidth,videoSizeHeight);
            //容器和播放器的布局参数都要更新
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mVideoContainerLayout.getLayoutParams();
            containerParams.width = adjustVideoSize[0];
            containerParams.height = adjustVideoSize[1];
            mVideoContainerLayout.setLayoutParams(containerParams);
            RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
            playerParams.width = adjustVideoSize[0];
            playerParams.height = adjustVideoSize[1];
            mPlayerView.setLayoutParams(playerParams);
        }
    }

    //ui,逻辑管理
    private void applyPlayState(PlayState state){
        // START does the full player setup: activity, state callbacks, play mode 3 and the
        // small-window layout factory are set before initPlayer, then the source from the feed's
        // video form is applied and play begins.
        switch (state){
            case START:
                mPlayerView.setActivity(activity);
                setPlayerCallback();
                mPlayerView.setPlayMode(3);
                setupSmallVideoLayout();
                mPlayerView.initPlayer();
                PlayInfo playInfo = null;
                VideoForm form = findVideoForm(feedItem);
                if (form != null) {
                    playInfo = form.playInfo;
                    adjustPlayerSize(form.width,form.height);
                    playVideo(playInfo);
                }
                // Only the start button is hidden at once; the rest of the cover waits for
                // onPlayStart.
                mStart.setVisibility(View.GONE);
                mPlayerView.play();
                started = true;
                break;
            case RESUME:
                mStart.setVisibility(View.GONE);
                mPlayerView.resume();
                break;
            case RESTART:
                mStart.setVisibility(View.GONE);
                // RESTART replays from position 0, the state set after playback completed.
                mPlayerView.start(0);
                break;
        }
    }

    private void playVideo(PlayInfo playInfo){
        // Copies source, update URL, play URL and vid from the PlayInfo onto the player through
        // its chained setters.
        mPlayerView.setSource(playInfo.source).setUpdateUrl(playInfo.updateUrl).setPlayUrl(playInfo.playUrl).setVid(playInfo.vId);
    }

    private void setPlayerCallback() {
        mPlayerView.setPlayerStateListener(new PlayerStateListener() {

            @Override
            public void onPlayComplete() {
                //播放完成
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mStart.setTag(PlayState.RESTART);
                        showCover();
                    }
                });
            }

            @Override
            public void onPlayPause() {

            }

            public void onVideoRemoved() {
            }

            @Override
            public void onPlayStart() {
                // The cover is hidden 200 ms after playback reports its start, via this view's own
                // message queue.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCover();
                    }
                }, 200);

            }

            @Override
            public void onPrepared() {

            }

            public void onBufferingStart() {

            }

        });
    }

    private void hideCover(){
        coverImage.setVisibility(GONE);
        mMask.setVisibility(View.GONE);
        mStart.setVisibility(GONE);
        mTvTotalTime.setVisibility(View.GONE);
        mTvPlayTimes.setVisibility(View.GONE);
    }

    private void showCover(){
        coverImage.setVisibility(VISIBLE);
        mMask.setVisibility(View.VISIBLE);
        mStart.setVisibility(View.VISIBLE);
        mTvTotalTime.setVisibility(View.VISIBLE);

        // The play-count label is shown only if bindFeed gave it text.
        if (!TextUtils.isEmpty(mTvPlayTimes.getText())){
            mTvPlayTimes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The factory builds the small in-feed controller whose full-screen button calls
     * handlePlay(true, null); the null state is never read there, since both branches taken for
     * full screen ignore it.
     */
    private void setupSmallVideoLayout(){
        PlayerLayoutFactory playerLayoutFactory = new PlayerLayoutFactory() {
            /**
             * 创建小窗播放的控制层
             */
            @Override
            public UIBaseLayout createLayout(Context context, ConfigVideo configVideo, ControllerConfig controllerConfig) {
                UIMomentSmallVideoLayout smallVideoViewLayout = new UIMomentSmallVideoLayout(context, configVideo, controllerConfig);
                smallVideoViewLayout.setFullScreenCallback(new com.tencent.common.util.Callback() {
                    @Override
                    public void callback(Object... params) {
                        handlePlay(true,null);
                    }
                });
                return smallVideoViewLayout;
            }
        };
        mPlayerView.setLayoutFactory(playerLayoutFactory);
    }

    private void handlePlay(boolean fullScreen,PlayState state){
        // MOMENT_VIDEO_PLAY_TYPE picks the mode: 0 plays inline, with the full-screen button
        // opening the simple player; any other value sends every tap to the immersive list.
        int videoPlayType = PrefsHelper.getDefault().getInt2("MOMENT_VIDEO_PLAY_TYPE");
        if (videoPlayType == 0){
           if (fullScreen){
               openSimplePlayer();
           }else {
               pausePlayback(state);
           }

        }else {
            openImmersionVideo();
        }
    }

    private void openImmersionVideo(){
        FeedItem feed = feedItem;
        if (feed!=null){
            // The current inline position is passed so the list can continue from it; the tracker
            // stored under feedItemBizInfo supplies the list context, with a default tracker when
            // none is stored.
            long currentPos = mPlayerView.getCurrentPosition();
            ImmersionVideoTracker tracker = (ImmersionVideoTracker) feed.extra.get("feedItemBizInfo");
            if (tracker == null) {
                tracker = new ImmersionVideoTracker();
            }
            ImmersionVideoListActivity.launch(context,
                    feed, currentPos, tracker.sourceType, tracker.sourceId, tracker.listType, tracker.listParam, tracker.pageIndex, tracker.extraInfo);
            // The inline player is released after the launch so it does not keep playing.
            releasePlayer();
        }

    }



    private void openSimplePlayer(){
        try {

            VideoForm form = findVideoForm(feedItem);
            if (form != null) {
                PlayInfo playInfo = form.playInfo;
                if (playInfo != null){
                    // The inline player pauses and this view registers for the return event, which
                    // onEvent turns into seek and resume.
                    mPlayerView.pause();
                    VideoEventDispatcher.getInstance().setListener(this);
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("vid", playInfo.vId);
                    object.put("sIsUrl", playInfo.source);
                    object.put("playUrl", playInfo.playUrl);
                    // forcePlay is 1 only if inline playback had been started; seekTo carries the
                    // current inline position.
                    object.put("forcePlay",started?1: 0);
                    object.put("seekTo", mPlayerView.getCurrentPosition());
                    object.put("rotation", playInfo.rotation);
                    object.put("showShare", false);
                    array.put(object);
                    // The one-entry array is passed as a string together with the form's width and
                    // height.
                    SimplePlayerActivity.start(context,0, form.width,form.height,array.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * For a forward the forwarded item's form is used when it is a VideoForm, otherwise the item's
     * own form if it is one; null for a null item or when neither is a video form.
     */
    private VideoForm findVideoForm(FeedItem feedItem) {
        VideoForm form = null;
        if (feedItem != null) {
            if (feedItem.f_type == 7 && feedItem.forwardFeed.contentForm instanceof VideoForm)
                form = (VideoForm) feedItem.forwardFeed.contentForm;
            else if (feedItem.contentForm instanceof VideoForm)
                form = (VideoForm) feedItem.contentForm;
        }
        return form;
    }

    /**
     * 按视频宽高比计算显示尺寸，没有宽高时按 9:16 竖屏显示
     */
    private int[] computeVideoSize(int width,int height){
        // Example with a 1080 px screen, 16 dp = 48 px and a 10 px grid space: maxWidth = 1080 -
        // 96 = 984, grildSpace = (984 - 10) / 2 = 487.
        int maxWidth = ScreenUtil.getScreenWidth(context) - DensityUtils.dp2px(context, 16.0F) * 2;
        int grildSpace = (int) ((maxWidth-context.getResources().getDimensionPixelSize(DimenRes.moment_gridview_space))*1.0/2.0);
        double videoWidth;
        double videoHeight;
        if (width>0&&height>0){
            // A landscape video wider than grildSpace fills maxWidth, so 1920x1080 gives 984 x
            // 553; portrait or narrow videos take grildSpace, so 720x1280 gives 487 x 865; height
            // keeps the aspect ratio and both are truncated to int.
            if (width>height&&width>grildSpace){
                videoWidth = maxWidth;
            } else {
                videoWidth = grildSpace;
            }
            videoHeight = height * videoWidth / width;
        } else {
            // Without usable dimensions a 9:16 portrait box is used, 487 x 865 in the example.
            videoWidth = grildSpace;
            videoHeight = grildSpace * 1.0 * 16.0 / 9.0;
        }
        return new int[]{(int) videoWidth, (int) videoHeight};
    }
}
