/*
 * Shows one feed's video as a full page with like, comment, share and add-friend controls, and
 * plays it only while the page is visible. onCreate builds the loader, action helper, text builder
 * and gesture detector; onViewCreated then binds views and sets up the player. It resolves which
 * item to display and calls refresh, which extracts the video form, binds the UI and tries to
 * play. For a forwarded feed whose original is not cached, the refresh is deferred until
 * forwardListener receives the original. Two items are kept: feed is the one passed in, and
 * currentFeed is the one displayed, which for a forward can be the original it wraps.
 */
package com.tencent.gamehelper.immersionvideo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.a.BitmapPool;
import com.tencent.bible.vangogh.a.Transformation;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.guide.ImmersionGuideUtil;
import com.tencent.gamehelper.feature.video.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.moment.header.HeaderConverter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.TopicTextBuilder;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.feed.FeedContentFactory;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerActionListener;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.VideoEventDispatcher;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Locale;

public class ImmersionVideoFragment extends Fragment {
    static final String TAG = ImmersionVideoFragment.class.getSimpleName();
    /**
     * Milliseconds between the first rendered frame and hiding the cover image, so the cover stays
     * up briefly while the video starts drawing.
     */
    private static final int HIDE_COVER_DELAY = 350;
    private FeedLoader feedLoader;
    /**
     * The item passed to newInstance; a loaded forward original is cached in its extra map under
     * "forward", and add-friend visibility reads this item rather than currentFeed.
     */
    FeedItem feed;
    private int position;
    /**
     * Together with startPosition, picks the seek target in playVideo: startPosition when true,
     * otherwise 0.
     */
    private boolean useSavedPosition;
    private long startPosition;
    /**
     * Set by setUserVisibleHint; tryPlay and onResume start or resume playback only while this is
     * true.
     */
    private boolean visibleToUser = false;
    /**
     * Becomes true at the end of setupPlayer, so tryPlay and pauseVideo never touch the player
     * before it is configured.
     */
    private boolean playerReady = false;
    /**
     * Set after the first playVideo, so later tryPlay calls resume the existing playback instead
     * of preparing the source again.
     */
    private boolean playerStarted = false;
    /**
     * Blocks a second like request while one is in flight; set in likeFeed and cleared by both
     * likeListener callbacks.
     */
    private boolean likePending;
    private PlayerView playerView;
    private View playerSurface;
    private ImageView coverImage;
    private GestureDetector gestureDetector;
    private TextView contentText;
    private TextView timeText;
    private VideoForm videoForm;
    private FeedActionHelper feedActions;
    private CommentContext commentManager;
    private TopicTextBuilder textSpanner;
    private Handler handler = new Handler(Looper.getMainLooper());
    private FeedItem currentFeed;
    /**
     * RGB_565 uses two bytes per pixel instead of four, and black is shown until the cover loads;
     * bindFeed may add the rotating transformation to these shared options.
     */
    private ImageOptions imageOptions =
            new ImageOptions()
                    .setBitmapConfig(Bitmap.Config.RGB_565)
                    .setDefaultDrawable(new ColorDrawable(Color.BLACK));
    private TextView guideText;
    /**
     * A successful load caches the original in feed.extra so a later resolveCurrentFeed finds it
     * without reloading; a failed load falls back to displaying the wrapping feed itself.
     */
    private FeedLoader.ForwardCallback forwardListener = new FeedLoader.ForwardCallback() {
        @Override
        public void onLoaded(FeedItem feedItem) {
            feed.extra.put("forward", feedItem);
            currentFeed = feedItem;
            refresh();
        }

        @Override
        public void onFailed(int i, String str) {
            currentFeed = feed;
            refresh();
        }
    };

    /**
     * Returning false leaves the event unconsumed, so the gesture detector only observes touches
     * and other handling still proceeds.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            gestureDetector.onTouchEvent(motionEvent);
            return false;
        }
    };

    /**
     * onSingleTapConfirmed fires only once the double-tap window has passed, so a double tap likes
     * the feed without also toggling playback.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            togglePlayback();

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            likeFeed();

            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_add_friend) {
                addFriend();
            } else if (id == R.id.btn_like) {
                likeFeed();
            } else if (id == R.id.btn_comment) {
                openComments();
            } else if (id == R.id.btn_share) {
                shareFeed(getContext(), currentFeed);
            } else if (view == playerSurface) {
                togglePlayback();
            }
        }
    };
    private ImageView addFriendButton;
    private ComAvatarViewGroup avatarView;
    private ImageView likeIcon;
    private TextView likeCountText;
    private TextView commentCountText;
    /**
     * Only error code -30029 hides the button, by clearing f_canAdd on feed; any other failure
     * leaves the button as it was.
     */
    private FeedActionHelper.AddFriendCallback addFriendListener = new FeedActionHelper.AddFriendCallback() {
        @Override
        public void onSuccess(FeedItem feedItem) {
            updateAddFriendVisibility();
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            if (errCode == -30029) {
                feed.f_canAdd = 0;
                updateAddFriendVisibility();
            }
        }
    };
    /**
     * On success, the count and icon are redrawn from the item the helper returns.
     */
    private FeedActionHelper.LikeCallback likeListener = new FeedActionHelper.LikeCallback() {
        @Override
        public void onSuccess(FeedItem feedItem) {
            updateLikeState(feedItem);
            likePending = false;
        }

        // likePending is cleared on both paths so the next tap is accepted. likeType picks
        // the state the icon is set back to: 1 gives unselected, any other value selected.
        @Override
        public void onFailure(int likeType, int errCode, String errMsg) {
            likePending = false;
            if (likeType == 1) {
                likeIcon.setSelected(false);
            } else {
                likeIcon.setSelected(true);
            }
        }
    };
    /**
     * The player builds its on-screen controls through this factory, so they come from
     * ImmersionVideoControllerLayout.
     */
    private PlayerView.PlayerLayoutFactory controllerFactory = new PlayerView.PlayerLayoutFactory() {
        @Override
        public UIBaseLayout createLayout(Context context, ConfigVideo configVideo, ControllerConfig controllerConfig) {
            return new ImmersionVideoControllerLayout(context, configVideo, controllerConfig);
        }
    };

    public static ImmersionVideoFragment newInstance(int position, FeedItem feed, boolean useSavedPosition, long startPosition) {
        ImmersionVideoFragment fragment = new ImmersionVideoFragment();
        fragment.initialize(position, feed, useSavedPosition, startPosition);
        return fragment;
    }

    /**
     * Only stores values and touches no views, so it can run before the fragment is attached.
     */
    public void initialize(int position, FeedItem feed, boolean useSavedPosition, long startPosition) {
        setFeed(feed);
        setPosition(position);
        setStartPosition(startPosition);
        setUseSavedPosition(useSavedPosition);
    }

    void setFeed(FeedItem feed) {
        this.feed = feed;
    }

    void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is registered before any load can start, so a forward result is never
        // missed.
        feedLoader = new FeedLoader();
        feedLoader.setCallback(forwardListener);
        feedActions = new FeedActionHelper();
        initPresenters();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Needs a context, so it runs from onCreate and not earlier; the text builder created here
     * formats the content text in showContentText.
     */
    private void initPresenters() {
        Context context = getContext();

        commentManager = new CommentContext();

        SpanFactory spanFactory = new SpanFactory(context, commentManager, null);
        textSpanner = new TopicTextBuilder(context, spanFactory);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_immersionvideo_video_page, container, false);
    }

    /**
     * bindViews must come first because setupPlayer uses the playerView it finds; when the
     * original must still be loaded, forwardListener calls refresh later instead.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        setupPlayer();
        if (resolveCurrentFeed()) {
            refresh();
        }
    }

    /**
     * Returns true only when currentFeed was set now. It returns false when feed is null or an
     * async load was started. Example: a type-7 item whose forwardFeed id is 42 and has no cached
     * "forward" entry triggers loadFeed for 42 and returns false; onLoaded later sets currentFeed
     * and refreshes.
     */
    private boolean resolveCurrentFeed() {
        FeedItem target = feed;
        if (target == null) {
            return false;
        }
        // A forwarded feed shows the original one, which is loaded first if not cached yet
        if (target.f_type == 7 && target.forwardFeed != null) {
            FeedItem extraFeed = (FeedItem) target.extra.get("forward");
            if (extraFeed != null) {
                currentFeed = extraFeed;
                return true;
            } else {
                loadForwardFeed(target.forwardFeed.f_feedId);
            }
        } else {
            currentFeed = feed;
            return true;
        }

        return false;
    }

    /**
     * Loads the item under the signed-in user's id, the app's game id and the current role id.
     */
    private void loadForwardFeed(long feedId) {
        long userId = AccountMgr.getInstance().getMyselfUserId();
        int gameId = com.tencent.gamehelper.config.AppConfig.gameId;
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        feedLoader.loadFeed(userId, feedId, gameId, roleId);
    }

    /**
     * The order matters: bindFeed and tryPlay both read videoForm, which must be extracted first.
     */
    private void refresh() {
        videoForm = extractVideoForm(currentFeed);

        bindFeed();

        tryPlay();
    }

    /**
     * findView goes through getView, so this only works after onCreateView has returned. The like,
     * comment and share buttons share one layout with iv_icon and tv_text children.
     */
    private void bindViews() {
        playerView = findView(R.id.video_player);

        avatarView = findView(R.id.iv_head);
        avatarView.setAvatarClickCallback(new ComAvatarViewGroup.AvatarClickCallback() {
            @Override
            public void onAvatarClick() {
                StatReporter.reportEvent("600", "23443");
            }
        });

        addFriendButton = findView(R.id.btn_add_friend);
        addFriendButton.setOnClickListener(clickListener);

        View likeButton = findView(R.id.btn_like);
        likeIcon = likeButton.findViewById(R.id.iv_icon);
        likeIcon.setImageResource(R.drawable.selector_ic_immersion_video_like);
        likeCountText = likeButton.findViewById(R.id.tv_text);
        likeButton.setOnClickListener(clickListener);


        View commentButton = findView(R.id.btn_comment);
        ImageView commentIcon = commentButton.findViewById(R.id.iv_icon);
        commentIcon.setImageResource(R.drawable.ic_immersion_video_comment);
        commentCountText = commentButton.findViewById(R.id.tv_text);
        commentButton.setOnClickListener(clickListener);

        View shareButton = findView(R.id.btn_share);
        ImageView shareIcon = shareButton.findViewById(R.id.iv_icon);
        shareIcon.setImageResource(R.drawable.ic_immersion_video_share);

        TextView shareLabel = shareButton.findViewById(R.id.tv_text);
        shareLabel.setText("分享");
        shareButton.setOnClickListener(clickListener);

        contentText = findView(R.id.tv_text_content);
        // Registered as a global layout listener so it sees contentText after each layout pass.
        contentText.getViewTreeObserver().addOnGlobalLayoutListener(
                new EllipsizeLayoutListener(contentText, 3));
        timeText = findView(R.id.tv_time);

        guideText = findView(R.id.tv_text_guide_content);
        showGuide();
    }

    /**
     * The cover ImageView is added last so it sits over the video until the first frame arrives.
     * playerReady is set at the very end.
     */
    private void setupPlayer() {
        playerView.setFullScreenEnabled(false);
        playerView.setAutoRotateEnabled(false);
        playerView.setActivity(getActivity());
        playerView.setLayoutFactory(controllerFactory);

        playerView.setScaleType(3).setShowTitleBar(false);
        playerView.setPlayerStateListener(new PlayerStateListener() {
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
            public void onFirstFrame() {
                hideCoverDelayed();
            }
        });

        // Any player action is forwarded as a play-error event with argument 0 and no payload.
        playerView.setActionListener(new PlayerActionListener() {
            @Override
            public void onAction() {

                VideoEventDispatcher.getInstance().dispatchEvent(
                        VideoEventDispatcher.EVENT_PLAY_ERROR, 0, null);
            }
        });

        coverImage = new ImageView(getContext());
        coverImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerView.addView(coverImage);

        playerSurface = playerView.getVideoView();
        playerSurface.setOnTouchListener(touchListener);

        playerReady = true;
    }

    /**
     * The guide appears only when ImmersionGuideUtil says so; a tap on it hides it, and so does
     * leaving the page.
     */
    private void showGuide() {
        if (ImmersionGuideUtil.shouldShowImmersionGuide(getContext())) {
            guideText.setVisibility(View.VISIBLE);
            guideText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideText.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns false and binds nothing when currentFeed is null. A cover is loaded only when a
     * video form exists. Example: a 1280x720 form is wider than tall, so the cover gets
     * bitmapProcessor and is rotated to portrait.
     */
    private boolean bindFeed() {
        FeedItem item = currentFeed;
        VideoForm form = videoForm;
        if (item == null) {
            return false;
        }

        commentManager.setIds(item.f_feedId, item.f_userId);

        avatarView.setData(getContext(), HeaderConverter.toHeaderItem(item));

        updateAddFriendVisibility();

        updateLikeState(item);
        showContentText();
        updateCommentCount();
        timeText.setText(item.f_timeDesc);

        if (form != null) {
            coverImage.setVisibility(View.VISIBLE);
            if (form.width > form.height) {
                imageOptions.setTransformation(bitmapProcessor);
            }
            ImageRequests.loadImageWithOptions(form.thumbnail, coverImage, imageOptions);
        }

        return true;
    }

    /**
     * Shows "0" when there is no displayed item.
     */
    void updateCommentCount() {
        commentCountText.setText(currentFeed != null ? currentFeed.f_commentTotal : "0");
    }

    /**
     * Reads feed, not currentFeed, and leaves visibility unchanged when feed is null; f_canAdd of
     * 1 shows the button, and any other value hides it.
     */
    void updateAddFriendVisibility() {
        FeedItem item = feed;
        if (item != null) {
            if (item.f_canAdd == 1) {
                addFriendButton.setVisibility(View.VISIBLE);
            } else {
                addFriendButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The text is built in a Runnable posted to contentText, which receives the view itself. The
     * item and form are captured as final locals, so later field changes do not affect the pending
     * run. The movement method makes the links in the built spans respond to touch.
     */
    private void showContentText() {
        final FeedItem item = currentFeed;
        if (item == null) {
            return;
        }

        final VideoForm form = videoForm;
        if (form != null) {
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    SpannableStringBuilder builder = textSpanner.buildPrefixedText(contentText, form.text, item);
                    contentText.setText(builder);
                    contentText.setMovementMethod(new LongPressLinkMovementMethod());
                }
            });
        }
    }

    /**
     * An f_isLike of 0 shows the icon unselected; any other value shows it selected.
     */
    void updateLikeState(FeedItem feedItem) {
        if (feedItem != null) {
            likeCountText.setText(feedItem.f_likeTotal);
            if (feedItem.f_isLike == 0) {
                likeIcon.setSelected(false);
            } else {
                likeIcon.setSelected(true);
            }
        }
    }

    /**
     * Does nothing unless the page is both visible and set up. The first successful call prepares
     * and plays, and later calls only resume. Without a video form nothing starts, and
     * playerStarted stays false.
     */
    private void tryPlay() {
        if (visibleToUser && playerReady) {
            if (playerStarted) {
                playerView.resume();
            } else if (videoForm != null) {
                playVideo();
                playerStarted = true;
            }
        }
    }

    // Rotates landscape covers so they fill the portrait page
    private Transformation bitmapProcessor =
            new Transformation() {
                @Override
                public String getId() {
                    return null;
                }

                @Override
                public Bitmap transform(BitmapPool pool, Bitmap source) {
                    return rotateBitmap(source);
                }
            };

    /**
     * Posted on the main-looper handler, so the visibility change runs on the UI thread after
     * HIDE_COVER_DELAY.
     */
    private void hideCoverDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                coverImage.setVisibility(View.INVISIBLE);
            }
        }, HIDE_COVER_DELAY);
    }

    /**
     * Landscape sources get 90 degrees added to the source rotation, matching the rotated cover.
     * Example: rotation 0 and 1920x1080 give 90. The seek target and all source fields are set
     * before prepare, and play follows prepare.
     */
    private void playVideo() {
        if (videoForm != null) {
            TLog.d(TAG, "oritation:" + videoForm.orientation);
            PlayInfo playInfo = videoForm.playInfo;
            if (playInfo != null) {
                int rotation = playInfo.rotation;
                if (videoForm.width > videoForm.height) {
                    rotation += 90;
                }

                long seekTo = useSavedPosition ? startPosition : 0;

                playerView.setSource(playInfo.source).setUpdateUrl(playInfo.updateUrl).setVid(playInfo.vId).setPlayUrl(playInfo.playUrl).
                        setSeekTo(seekTo).setRotation(rotation).setShowShare(playInfo.showShare).setForcePlay(playInfo.forcePlay);
                // prepare
                playerView.prepare();
                // start
                playerView.play();
            }
        }
    }

    /**
     * The playerReady check covers setUserVisibleHint arriving before the view exists, when
     * playerView is still null.
     */
    private void pauseVideo() {
        if (playerReady) {
            Log.d(TAG, position + " pause video");
            playerView.pause();
        }
    }

    /**
     * A type-7 item whose forwardFeed holds a VideoForm uses that inner form. Otherwise the item's
     * own content is used if it is a VideoForm, and null is returned in every other case,
     * including a null item.
     */
    private VideoForm extractVideoForm(FeedItem item) {
        VideoForm form = null;
        if (item != null) {
            if (item.f_type == 7 && item.forwardFeed != null && item.forwardFeed.contentForm instanceof VideoForm) {
                form = (VideoForm) item.forwardFeed.contentForm;
            } else if (item.contentForm instanceof VideoForm) {
                form = (VideoForm) item.contentForm;
            }
        }

        return form;
    }

    /**
     * Leaving the page pauses playback and hides a visible guide; becoming visible only attempts
     * playback, which still waits for the player setup.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // When current page is visible, we should try start
            tryPlay();
        } else {
            // When current page goes out of visible range, stop playback
            pauseVideo();

            if (guideText != null && guideText.getVisibility() == View.VISIBLE) {
                guideText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        playerView.pause();
    }

    /**
     * Only the visible page resumes, so neighbouring pages kept alive by a pager stay paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (visibleToUser) {
            playerView.resume();
        }
    }

    /**
     * Stops and then releases the player when a view was ever bound; playerView stays null if
     * onViewCreated never ran.
     */
    @Override
    public void onDestroy() {
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }
        super.onDestroy();
    }

    private void togglePlayback() {
        if (playerView.isPlaying()) {
            playerView.pause();
        } else {
            playerView.resume();
        }
    }

    /**
     * Sends the request for currentFeed; the callback then updates visibility from feed.
     */
    private void addFriend() {
        feedActions.addFriend(currentFeed, addFriendListener);
        StatReporter.reportEvent("600", "23440");
    }

    /**
     * The icon is flipped before the request is sent, so the tap shows at once. isLike is true
     * when the item is not yet liked. Example: f_isLike 0 selects the icon and sends the request;
     * likeListener later either redraws from the server's item or restores the icon.
     */
    private void likeFeed() {
        FeedItem item = currentFeed;
        if (item == null || likePending) {
            return;
        }

        likePending = true;

        boolean isLike = item.f_isLike == 0;
        likeIcon.setSelected(isLike);
        playLikeAnimation(likeIcon);

        LoginInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String userName = platformAccountInfo != null ? platformAccountInfo.unionId : null;
        long roleId = AccountMgr.getInstance().getMyselfUserId();

        feedActions.toggleLike(item, roleId, userName, likeListener);

        StatReporter.reportEvent("600", "23439");
    }

    /**
     * The four keyframes are spread evenly over 500 ms, so the icon holds its size for the first
     * third, grows to 1.5 times, then shrinks back on both axes together.
     */
    private void playLikeAnimation(View icon) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(icon, View.SCALE_X, 1, 1, 1.5f, 1)).with(ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1, 1, 1.5f, 1));
        set.setDuration(500);
        set.start();
    }

    /**
     * Opens the single-moment screen for the displayed item's game and feed id; without an item
     * nothing opens and nothing is reported.
     */
    private void openComments() {
        FeedItem item = currentFeed;
        if (item != null) {
            SingleMomentActivity.launch(getContext(), 0, item.f_gameId, item.f_feedId, 1);
            StatReporter.reportEvent("600", "23442");
        }
    }

    void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    void setUseSavedPosition(boolean useSavedPosition) {
        this.useSavedPosition = useSavedPosition;
    }

    /**
     * Returns null before the view exists; the unchecked cast gives whatever type the caller's
     * variable asks for.
     */
    private <T extends View> T findView(int id) {
        View rootView = getView();
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /**
     * Rotates 90 degrees about the centre, which swaps the dimensions: 1280x720 becomes 720x1280.
     * If createBitmap hands back the same object, it is returned without recycling, since that
     * would destroy the result. Otherwise the source is recycled because the rotated copy replaces
     * it.
     */
    private static Bitmap rotateBitmap(Bitmap original) {
        if (original == null) {
            return null;
        }
        int bmpWidth = original.getWidth();
        int bmpHeight = original.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(90,
                bmpWidth / 2, bmpHeight / 2);
        Bitmap retBitmap = original;
        try {
            retBitmap = Bitmap.createBitmap(original, 0, 0, bmpWidth, bmpHeight, matrix, false);
            if (retBitmap.equals(original)) {
                return retBitmap;
            }

            original.recycle();
        } catch (OutOfMemoryError e) {
            // keep the unrotated bitmap
        }

        return retBitmap;
    }

    /**
     * Builds the title as "[name]text" and the summary as the formatted time followed by the like
     * and comment totals. The thumbnail is added only when non-empty, so the image list may be
     * empty. ShareProps gathers the values, and the dialog reads them back from its fields.
     */
    private static void shareFeed(Context context, FeedItem item) {
        if (item != null) {
            int[] shareTypes = new int[4];
            shareTypes[0] = 1;
            shareTypes[1] = 2;
            shareTypes[2] = 3;
            shareTypes[3] = 4;
            String title = "[" + item.f_name + "]" + item.f_text;

            String desc = String.format(Locale.getDefault(),
                    "%s/%s点赞/%s评论",
                    TimeUtils.formatTime(item.f_time, "MM-dd HH:mm"),
                    item.f_likeTotal,
                    item.f_commentTotal);

            String thumbnailUrl = FeedContentFactory.getThumbnailUrl(item);
            ArrayList<String> imageUrls = new ArrayList<String>();
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                imageUrls.add(thumbnailUrl);
            }
            Bundle extras = new Bundle();
            ShareProps shareProps = new ShareProps();
            shareProps.setParams(shareTypes, title, desc, item.f_shareUrl, imageUrls, extras);
            ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.setWebShareParams(shareProps.shareTypes, shareProps.title, shareProps.summary, shareProps.url, shareProps.imageUrls, shareProps.extras);
            shareDialog.show();

            StatReporter.reportEvent("600", "23441");
        }
    }
}
