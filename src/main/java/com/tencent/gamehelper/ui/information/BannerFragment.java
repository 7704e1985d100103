/*
 * Shows one banner item on the information page: an image with a title or, when the item's param
 * JSON has groupLiving set to 1, a muted inline player for a group stream. The host calls setModel
 * before the activity is created, and onActivityCreated then binds views from the model and the
 * arguments. For live items it requests group info over the network, turns the response into a
 * PlayInfo and marks the player ready. Visibility changes, lifecycle callbacks and event-center
 * events then start, pause or stop that player, and a main-thread handler delays resumes by half a
 * second. Taps on the image or the live view open the item's route and report a click.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.joooonho.SelectableRoundedImageView;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.resource.app.AppResource;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.GroupLiveInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.model.GroupLivingInfo;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerEventListener;
import com.tencent.gamehelper.video.PlayerInfoView;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.gamehelper.video.VideoEventDispatcher;
import com.tencent.gamehelper.video.VideoSourceManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.fragment.FragmentEx;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerFragment extends FragmentEx implements EventListener2,
        PlayerStateListener, PlayerEventListener {

    /**
     * Main-looper handler whose only message is MSG_VISIBLE, posted by scheduleVisibleCheck. It
     * removes other queued copies first, so a burst of visibility changes resumes playback once.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VISIBLE:
                    handler.removeMessages(MSG_VISIBLE);
                    resumePlayback();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Becomes true only after requestVideoInfo has pushed a parsed PlayInfo into the player.
     * setupPlayerView resets it to false, and scheduleVisibleCheck does nothing while it is false.
     */
    private boolean playerReady = false;
    private EventRegistrar mEventRegistrar;
    /**
     * Created only for live items in bindBannerView, so the stream callbacks that check it for
     * null do nothing for plain image banners.
     */
    private VideoSourceManager livePlayHelper;
    /**
     * Group id from the param JSON. It stays 0 for non-live items, and onEvent uses that as its
     * gate for seeking.
     */
    private long groupId;
    private int groupType;

    private PlayerInfoView playerView;
    private View shadowView;

    private GroupLivingInfo model; // 头图信息
    private boolean isLiving = false;
    /**
     * Set from parsePlayInfo in the network callback. It is null when the response was unusable or
     * no parse happened, and then resumePlayback never starts the player.
     */
    private PlayInfo playInfo;

    /**
     * Shared by the banner image and the live view. Both must carry json_info as a JSONObject and
     * position as an Integer tag, which bindBannerView and bindLiveViewTags set, or the casts
     * below fail.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            JSONObject json = (JSONObject) view.getTag(AppResource.ViewIds.json_info);
            HomePageFunction bean = new HomePageFunction(json.toString());
            // 添加打点信息
            bean.subCh = 2;

            // Navigation runs before the analytics parsing, so a malformed param string still
            // opens the route, and the catch below just leaves the ids empty.
            UriRouter.openJson(getActivity(), bean.getJson());

            String recommendId = "";
            String algoType = "";
            String docId = "";
            String taskId = "";
            String pageType = "";
            int pos = 0;
            try {
                // The param key holds a JSON string, which bindBannerView rewrites to include
                // iInfoPos. optString returns empty strings for absent keys.
                JSONObject tmp = new JSONObject(json.optString("param"));
                recommendId = tmp.optString("recommendId");
                algoType = tmp.optString("algoType");
                docId = tmp.optString("docid");
                taskId = tmp.optString("taskId");
                pageType = tmp.optString("pageType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            int position = (Integer) view.getTag(AppResource.ViewIds.position);
            pos = position;
            Object infoIdTag = view.getTag(AppResource.ViewIds.infoId);
            long infoId = 0;

            // A click is reported only when the infoId tag is a Long, it is positive and the
            // fragment has arguments. For example, an item whose iInfoId is 0 still navigates but
            // sends no report. The other ids come from the arguments, where a missing key reads as
            // 0.
            if (infoIdTag != null && infoIdTag instanceof Long) {
                infoId = (Long) infoIdTag;
                if (infoId > 0) {
                    Bundle args = getArguments();
                    if (args != null) {
                        AppEventReporter.reportRecommendClickEvent("", "", infoId,
                                args.getInt("eventId"), args.getInt("modId"), 0, 1, args.getInt("pos1"), args.getInt("pos2"), pos,
                                recommendId, algoType, args.getLong("channelId"), docId, taskId, pageType);
                    }
                }
            }
        }
    };

    /**
     * RGB_565 uses half the per-pixel memory of ARGB_8888 but drops alpha. The default banner
     * drawable shows until the icon loads.
     */
    private ImageOptions imageOptions = new ImageOptions().setBitmapConfig(Bitmap.Config.RGB_565)
            .setDefaultImage(AppResource.Drawable2.default_banner);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResource.Layout2.information_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEventRegistrar = new EventRegistrar();

        // The registrar keeps these subscriptions until onDestroyView or onDestroy calls
        // unregisterAll.
        mEventRegistrar.register(EventId.ON_LIVE_PLAY_INFO_CHANGE, this);
        mEventRegistrar.register(EventId.ON_INFO_CHANNEL_CHANGED, this);
        mEventRegistrar.register(EventId.ON_INFO_TAB_VISIBLE_CHANGE, this);
        mEventRegistrar.register(EventId.ON_INFO_LIST_VIDEO_PLAY, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until the activity exists, because setupPlayerView hands getActivity() to
        // the player and the network callback uses the activity as well.
        bindBannerView();
    }

    @Override
    public void onDestroy() {

        if (mEventRegistrar != null)
            mEventRegistrar.unregisterAll();

        super.onDestroy();
    }

    /**
     * Needs arguments, an inflated view and a model from setModel. If any of these is missing,
     * nothing is bound and no request is made. It reads indicatorMargin, position and bannerType
     * from the arguments.
     */
    private void bindBannerView() {
        Bundle args = getArguments();
        View view = getView();
        if (null != args && null != view && model != null) {
            shadowView = view.findViewById(AppResource.ViewIds.item_shadow_bkg);
            try {
                SelectableRoundedImageView image = (SelectableRoundedImageView) view.findViewById(AppResource.ViewIds.image);
                TextView text = (TextView) view.findViewById(AppResource.ViewIds.text);
                JSONObject json = model.json;
                text.setText(json.optString("name"));
                int indicatorMargin = args.getInt("indicatorMargin");
                // Only the right padding is replaced, with the indicatorMargin argument; the other
                // three sides keep the layout's values.
                text.setPadding(text.getPaddingLeft(), text.getPaddingTop(), indicatorMargin, text.getPaddingBottom());
                image.setTag(AppResource.ViewIds.json_info, json);
                int position = args.getInt("position");
                image.setTag(AppResource.ViewIds.position, position);
                try {
                    if (model.paramJson != null) {
                        JSONObject param = model.paramJson;
                        // Live path: the player, its helper and the network request are all set up
                        // here. The static image is made INVISIBLE rather than GONE, so it keeps
                        // its layout space under the player.
                        if (param.optInt("groupLiving", 0) == 1) { // 是否是播放直播
                            isLiving = true;
                            groupId = param.optLong("groupId", 0);
                            groupType = param.optInt("groupType", 0);
                            playerView = (PlayerInfoView) view.findViewById(AppResource.ViewIds.info_play_live_video);
                            // The helper is built before setupPlayerView and requestVideoInfo run,
                            // and the segment and stream callbacks forward to it.
                            livePlayHelper = new VideoSourceManager(playerView, groupId);
                            setupPlayerView();
                            requestVideoInfo();
                            bindPlayerListener();

                            // The live view gets the same tags and listener as the image, so taps
                            // on the player route and report the same way.
                            bindLiveViewTags(json, position, JsonUtil.getLong(param, "iInfoId"));
                            image.setVisibility(View.INVISIBLE);
                        }
                        // Writes the position into the param object and then stores that object
                        // back as a string under param. param and json are the model's own
                        // objects, so the model is changed in place, and the click listener later
                        // parses this string.
                        param.put("iInfoPos", position);
                        long infoId = JsonUtil.getLong(param, "iInfoId");
                        image.setTag(AppResource.ViewIds.infoId, Long.valueOf(infoId));
                        json.put("param", param.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                image.setOnClickListener(clickListener);
                // Exposure is reported only when this fragment and its parent are both
                // user-visible and this fragment is resumed.
                if (getUserVisibleHint() && getParentFragment() != null && getParentFragment().getUserVisibleHint() && isResumed()) {
                    Properties properties = new Properties();
                    properties.put("name", json.optString("name"));
                    properties.put("position", position + "");
                    StatReporter.reportEvent("540", "22623", properties);
                }

                // Every branch hides the shadow and zeroes the bottom and right margins; they
                // differ only in corner radius. Standard uses 4dp on all corners, or 0 when
                // GameManager.isCFIP() is true. Full-screen and any other value use square
                // corners, and a missing bannerType reads as 0 and takes the last branch.
                int bannerType = args.getInt("bannerType");
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
                if (bannerType == BANNER_TYPE_STANDARD) {

                    shadowView.setVisibility(View.GONE);
                    int radius = GameManager.isCFIP() ? 0 : 4;
                    image.setCornerRadiiDP(radius, radius, radius, radius);// 四角圆角

                    frameLayoutParams.bottomMargin = ScreenUtil.dp2px(getContext(), 0);
                    frameLayoutParams.rightMargin = ScreenUtil.dp2px(getContext(), 0);

                } else if (bannerType == BANNER_TYPE_FULL_SCREEN) {
                    shadowView.setVisibility(View.GONE);
                    image.setCornerRadiiDP(0, 0, 0, 0);
                    frameLayoutParams.bottomMargin = ScreenUtil.dp2px(getContext(), 0);
                    frameLayoutParams.rightMargin = ScreenUtil.dp2px(getContext(), 0);

                } else {
                    shadowView.setVisibility(View.GONE);
                    image.setCornerRadiiDP(0, 0, 0, 0);// 无圆角
                    frameLayoutParams.bottomMargin = ScreenUtil.dp2px(getContext(), 0);
                    frameLayoutParams.rightMargin = ScreenUtil.dp2px(getContext(), 0);
                }
                image.setLayoutParams(frameLayoutParams);

                // The icon URL is loaded as the image's background using the RGB_565 options and
                // the default placeholder.
                ImageRequests.loadBackground(
                        json.optString("icon"), image, imageOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the inline player up as muted and live, without full screen, title bar, back button or
     * control bar. It also clears playerReady so no resume is scheduled until the new source is in
     * place.
     */
    private void setupPlayerView() {
        playerReady = false;
        playerView.setVisibility(View.VISIBLE);
        playerView.setFullScreenEnabled(false);
        playerView.setShowTitleBar(false);
        playerView.setLive(true);
        playerView.setMute(true);
        playerView.setActivity(getActivity());
        playerView.hideControlBar();
        playerView.setShowBackButton(false);
        playerView.setScreenAlwaysOn(true);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isInvisibleToInvisible) {
        // Becoming visible only schedules a delayed resume, while becoming invisible pauses at
        // once.
        super.onVisibilityChanged(visible, isInvisibleToInvisible);
        if (visible) {
            scheduleVisibleCheck();
        } else {
            pausePlayback();
        }
    }

    /**
     * Posts MSG_VISIBLE after 500 ms, but only for a live banner whose source has been applied.
     * onPause cancels it through the same id, 10010.
     */
    private void scheduleVisibleCheck() {
        if (playerView != null && playerReady) {
            handler.sendEmptyMessageDelayed(MSG_VISIBLE, 500);
        }
    }

    private static final String TAG = "BannerFragment";

    /**
     * Starts only when the player exists, is not already playing and has a non-empty play url. So
     * a PlayInfo parsed with source 0 and an empty playUrl never starts here. After play it calls
     * applyHiddenState(true) to check a second later whether the player is still on screen.
     */
    protected void resumePlayback() {
        Log.d(TAG, "bannerfragment onVisible mPlayerView =" + playerView + ","
                + "this=" + this);

        if (playerView != null && !playerView.isPlaying() && playInfo != null && !TextUtils.isEmpty(playInfo.playUrl)) {
            playerView.play();
            playerView.setScreenAlwaysOn(true);
            applyHiddenState(true);
        }
    }

    protected void pausePlayback() {

        Log.d(TAG, "bannerfragment onInVisible mPlayerView =" + playerView + "," +
                "this=" + this);

        // Pauses only a playing player, then tells it that it is hidden.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
            playerView.onPlayerHidden();
        }
    }

    /**
     * After a 1000 ms delay on ThreadPool, passing true pauses the player if getGlobalVisibleRect
     * reports no part of it on screen, then calls onPlayerHidden. Passing false calls
     * onPlayerShown. playerView is checked again inside the task because the task runs a second
     * later.
     */
    public void applyHiddenState(final boolean hiddenChanged) {
        Log.d(TAG, "bannerfragment onHiddenChanged mPlayerView =" + playerView + "," +
                "hidden=" + hiddenChanged + "," +
                "this=" + this);

        if (playerView != null) {

            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hiddenChanged) {
                        if (playerView != null) {
                            if (!playerView.getGlobalVisibleRect(new Rect())) {
                                playerView.pause();
                            }
                            playerView.onPlayerHidden();
                        }
                    } else {
                        if (playerView != null) {
                            playerView.onPlayerShown();
                        }
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "bannerfragment onResume mPlayerView =" + playerView + "," +
                "this=" + this);

        if (playInfo != null) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "bannerfragment onPause mPlayerView =" + playerView + "," +
                "this=" + this);
        // Pauses a playing player and drops any pending MSG_VISIBLE (value 10010), so the delayed
        // resume cannot restart playback after the fragment has paused.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
        }

        handler.removeMessages(10010);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop goes further than onPause and fully stops a player that is still playing.
        if (playerView != null && playerView.isPlaying()) {
            playerView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears keep-screen-on on the window, then stops and releases the player and detaches
        // this state listener. Only a live banner has a player here.
        if (playerView != null) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            playerView.stop();
            playerView.release();
            playerView.setPlayerStateListener((PlayerStateListener) null);
        }

        // mEventRegistrar is non-null here because onViewCreated created it. onDestroy unregisters
        // again, behind a null check.
        mEventRegistrar.unregisterAll();
    }

    @Override
    public void eventProc(EventId event, final Object object) {
        switch (event) {
            case ON_LIVE_PLAY_INFO_CHANGE:
                if (livePlayHelper != null) {
                }
                break;
            // Another list video started. On the GameEnv handler, this pauses the banner if it is
            // playing and its vid compares unequal to the bean's f_vid.
            case ON_INFO_LIST_VIDEO_PLAY:
                GameEnv.getInstance().getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (playerView != null && playerView.isPlaying()) {
                            if (object instanceof InformationBean) {
                                InformationBean infoBean = (InformationBean) object;
                                if (playInfo != null && infoBean != null && playInfo.vId != infoBean.f_vid) {
                                    playerView.pause();
                                }
                            }
                        }
                    }
                });
                break;
        // Same check for a PlayInfo payload, the event this fragment posts once its source is
        // ready. Its own post carries the same object as playInfo, so the vids match and it does
        // not pause itself.
        case ON_BANNER_VIDEO_PLAY:
            GameEnv.getInstance().getHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (playerView != null && playerView.isPlaying()) {
                        if (object instanceof PlayInfo) {
                            PlayInfo info = (PlayInfo) object;
                            if (playInfo != null && info != null && playInfo.vId != info.vId) {
                                playerView.pause();
                            }
                        }
                    }
                }
            });
            break;
        }
    }

    /**
     * Sends a GroupLiveInfoScene for groupId, and the callback drops the result if the fragment or
     * activity is gone. On success it saves the parsed group contact and updates the player header
     * on the main thread. Unless playMode is 1, it also turns the data into a PlayInfo.
     */
    private void requestVideoInfo() {
        GroupLiveInfoScene liveInfoScene = new GroupLiveInfoScene(groupId);
        liveInfoScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData, Object reqData) {

                if (isFragmentDestroyed())
                    return;
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // Success needs both codes to be 0 and a non-null body. The vid, sTitle and
                // sImageAddr fields of data are then copied onto the parsed contact.
                if (errCode == 0 && errSubCode == 0 && responseData != null) {
                    JSONObject data = responseData.optJSONObject("data");
                    if (data != null) {
                        JSONObject currentMatch = data.optJSONObject("currentMatch");
                        final Contact contact = Contact.parseGroupContact(data);
                        if (contact != null) {
                            contact.f_vid = data.optString("vid");
                            contact.f_title = data.optString("sTitle");
                            contact.f_imageAddr = data.optString("sImageAddr");
                            RouterMethods.ContactRouter.addOrUpdateContact(getActivity(), contact);

                            if (getActivity() != null) {
                                ThreadUtils.MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null getView() means the view was destroyed between
                                        // posting and running, so the player is left alone.
                                        if (null != getView()) {
                                            playerView.updateContact(contact);
                                            playerView.setGroupId(groupId).setOnlineCount(
                                                    contact.f_friendGroupCountStr).setTitle(
                                                    contact.f_title).loadGroupInfo(groupId);
                                        }
                                    }
                                });
                            }

                            // With playMode 1 no PlayInfo is built, playInfo keeps its earlier
                            // value and playerReady stays false, so nothing auto-plays from this
                            // response.
                            boolean hasLive = data.optInt("playMode", 0) == 1;
                            if (!hasLive) {
                                final PlayInfo info = parsePlayInfo(data);
                                playInfo = info;
                                // A null result from parsePlayInfo shows an error toast and leaves
                                // playerReady false.
                                if (info == null) {
                                    TGTToast.showToast(getActivity(), "获取视频源出错！", Toast.LENGTH_SHORT);
                                } else {
                                    if (getActivity() != null && !isFragmentDestroyed() && !getActivity().isFinishing() && !getActivity().isDestroyed())
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On the UI thread the source is applied to the
                                                // player and playerReady is set to true. Then a
                                                // resume is scheduled, and ON_BANNER_VIDEO_PLAY
                                                // announces this source so other players pause.
                                                playerView.setSource(info.source).setUpdateUrl(
                                                        info.updateUrl).setPlayUrl(info.playUrl).setVid(
                                                        info.vId);

                                                playerReady = true;
                                                scheduleVisibleCheck();
                                                EventCenter.getInstance().post(EventId.ON_BANNER_VIDEO_PLAY, info);
                                            }
                                        });
                                }
                            }
                        }
                    }
                } else {
                    // Sub-code -30175 opens the kick-out page with the server's kickOutReason and
                    // finishes the activity, while -30191 only finishes it. In every error case, a
                    // non-empty errMsg is shown as a toast.
                    if (errSubCode == -30175 && responseData != null) {
                        JSONObject data = responseData.optJSONObject("data");
                        UiRouteMethods.KickoutRouter.openKickout(getActivity(),
                                data.optString("kickOutReason"), groupId);
                        getActivity().finish();
                    } else if (errSubCode == -30191 && responseData != null) {
                        getActivity().finish();
                    }
                    if (!TextUtils.isEmpty(errMsg))
                        TGTToast.showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().send(liveInfoScene);
    }

    /**
     * Copies the image's click tags onto the player's live_simple_full child, when the player has
     * one, so tapping the live view routes like tapping the image.
     */
    public void bindLiveViewTags(JSONObject json, int position, long infoId) {
        View liveView = playerView.findViewById(AppResource.ViewIds.live_simple_full);
        if (liveView != null) {
            liveView.setTag(AppResource.ViewIds.json_info, json);
            liveView.setTag(AppResource.ViewIds.position, position);
            liveView.setTag(AppResource.ViewIds.infoId, Long.valueOf(infoId));
            liveView.setOnClickListener(clickListener);
        }
    }

    /**
     * updateUrl is true for sIsUpdate 1. source is 1 only for sIsUrl 1, and any other value gives
     * 0. vid falls back to sVid when empty. Returns null for source 0 with vid "0", or for source
     * 1 without a playUrl. Example: {sIsUrl:0, vid:"", sVid:"abc"} gives source 0 and vId "abc",
     * while {sIsUrl:1, playUrl:""} gives null.
     */
    public static PlayInfo parsePlayInfo(JSONObject data) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.updateUrl = data.optInt("sIsUpdate") == 1;
        playInfo.source = data.optInt("sIsUrl") == 1 ? 1 : 0;
        String vId = data.optString("vid");
        playInfo.vId = TextUtils.isEmpty(vId) ? data.optString("sVid") : vId;
        playInfo.playUrl = data.optString("playUrl");
        if (playInfo.source == 0 && TextUtils.equals(playInfo.vId, "0")) {
            playInfo = null; // 腾讯vid=0视为无效数据
        } else {
            if (playInfo.source == 1 && TextUtils.isEmpty(playInfo.playUrl)) {
                playInfo = null; // 第三方源，不含播放url地址视为无效数据
            }
        }
        return playInfo;
    }

    private void bindPlayerListener() {
        playerView.setPlayerStateListener(this);
    }

    /**
     * Registers this fragment with VideoEventDispatcher, whose EVENT_PLAY_STATE events reach
     * onEvent. It then packs the current source, playback position and a forcePlay flag (1 while
     * playing or loading) into a one-element JSON array for SimplePlayerActivity extras. It reads
     * playInfo directly, so it assumes a source was parsed.
     */
    @Override
    public void onPlayError() {
        try {
            VideoEventDispatcher.getInstance().setListener(this);

            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put(PLAYER_KEY_VID, playInfo.vId);
            object.put(PLAYER_KEY_SOURCE, playInfo.source);
            object.put(PLAYER_KEY_PLAY_URL, playInfo.playUrl);
            object.put(PLAYER_KEY_SEEK_TO, playerView.getCurrentPosition());
            object.put(PLAYER_KEY_SHOW_SHARE, true);
            object.put("forcePlay", (playerView.isPlaying())
                    || (playerView.isLoading()) ? 1 : 0);
            array.put(object);
            Intent intent = new Intent(getActivity(), SimplePlayerActivity.class);
            intent.putExtra(PLAYER_KEY_INDEX, 0);
            intent.putExtra(PLAYER_KEY_PLAY_INFO, array.toString());
            intent.putExtra(PLAYER_KEY_PLAY_TYPE, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onPlaySegmentComplete() {
        // Segment-complete and stream-failure callbacks go to livePlayHelper, which exists only
        // for live banners.
        if (livePlayHelper != null)
            livePlayHelper.onSegmentComplete();
    }

    @Override
    public void onStreamEnd() {
        if (livePlayHelper != null) {
        }
    }

    @Override
    public void onStreamFail() {
        if (livePlayHelper != null)
            livePlayHelper.clear();
    }

    @Override
    public void onStreamWifi() {
    }

    /**
     * For EVENT_PLAY_STATE with arguments, seeks the inline player to the reported position on the
     * GameEnv handler. The groupId > 0 check limits this to live banners.
     */
    @Override
    public void onEvent(int eventId, int index, Bundle args) {

        if (eventId == VideoEventDispatcher.EVENT_PLAY_STATE) {
            if (args != null) {
                final long position = args.getLong("position");
                if (groupId > 0) {
                    GameEnv.getInstance().getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            playerView.seekTo(position);
                        }
                    });
                }
            }
        }
    }

    /**
     * Must be called before onActivityCreated, because bindBannerView reads the model there and
     * binds nothing if it is null.
     */
    public void setModel(GroupLivingInfo model) {
        this.model = model;
    }

    /**
     * Values of the bannerType argument read in bindBannerView.
     */
    private static final int BANNER_TYPE_STANDARD = 1; // 标准情况
    private static final int BANNER_TYPE_FULL_SCREEN = 2; // banner图带比例

    /**
     * Message id for the delayed resume; onPause removes it by the literal 10010.
     */
    private static final int MSG_VISIBLE = 10010;

    /**
     * Keys for the JSON entry and the intent extras built in onPlayError. PLAYER_KEY_SOURCE reuses
     * the server's sIsUrl field name.
     */
    private static final String PLAYER_KEY_VID = "vid";
    private static final String PLAYER_KEY_SOURCE = "sIsUrl";
    private static final String PLAYER_KEY_PLAY_URL = "playUrl";
    private static final String PLAYER_KEY_SEEK_TO = "seekTo";
    private static final String PLAYER_KEY_SHOW_SHARE = "showShare";
    private static final String PLAYER_KEY_INDEX = "start";
    private static final String PLAYER_KEY_PLAY_INFO = "playInfo";
    private static final String PLAYER_KEY_PLAY_TYPE = "videotype";
}
