/*
 * Overlays a simple live-video control panel: a mute/voice toggle, a full-screen entry, the online
 * count, the host's avatar and name, and a danmaku layer. The constructor inflates the layout,
 * binds the views, registers with the player through ControllerConfig and builds the
 * DanmakuController. After that, the player's prepare event and user taps drive the mute state,
 * and layoutListener forwards layout lifecycle events to the danmaku layer. The silent flag, the
 * toggle's selected state and the player's mute setting are kept in step, where selected means
 * sound is on; clicks that leave the panel go out through ControlCallback.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.common.res.AppResource;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;
import com.tencent.gamehelper.video.vicontroller.PlayerListener;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoUISimpleLayout extends UIBaseLayout implements View.OnClickListener {
    /**
     * Never null after construction, because the constructor falls back to
     * ConfigVideo.newInstance() and setConfig ignores null.
     */
    private ConfigVideo config;
    private ControllerConfig playerController;
    @BindView(AppResource.ViewIds.live_simple_full)
    ImageView liveFullBtn;
    @BindView(AppResource.ViewIds.live_nickname_view)
    TextView liveNicknameView;
    @BindView(AppResource.ViewIds.live_person_avatar)
    ComAvatarViewGroup livePersonAvatar;
    @BindView(AppResource.ViewIds.live_silence_btn)
    ImageView liveSilenceBtn;
    @BindView(AppResource.ViewIds.live_simple_watch_num)
    TextView mTvOnline;
    private DanmakuController danmakuController;
    /**
     * Starts as ControlCallback.DEFAULT, so onClick can call it before setCallback is ever used.
     */
    private ControlCallback callback = ControlCallback.DEFAULT;
    private Contact contact;
    /**
     * Intended mute state. It starts true, and only the toggle click in onClick changes it.
     */
    private boolean silent = true;

    @Override
    public void setConfig(ConfigVideo configVideo) {
        if (configVideo != null) {
            this.config = configVideo;
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it with the player.
     */
    private PlayerListener playerListener = new PlayerListener(){

        @Override
        public void onStart() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPrepared() {
            // Each time the player reports it is prepared, the toggle and the player are forced
            // back to muted after 600 ms.
            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetSilenceBtn();
                }
            }, 600);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError() {

        }
    };

    /**
     * Forwards layout events to the danmaku layer; every call checks for null because release()
     * drops the controller.
     */
    private LayoutListener layoutListener = new LayoutListener() {
        @Override
        public void onStart() {
            if (danmakuController != null) {
                danmakuController.start();
            }
        }

        @Override
        public void onEnd() {
            if (danmakuController != null) {
                danmakuController.pause();
            }
        }

        @Override
        public void onHide() {
            if (danmakuController != null) {
                danmakuController.stop();
            }
        }

        @Override
        public void onDanmaku(String danmaku, int size) {
            if (danmakuController != null) {
                danmakuController.addDanmaku(danmaku, size);
            }
        }
    };

    public LayoutListener getControlListener() {
        return layoutListener;
    }


    public InfoUISimpleLayout(Context context, ConfigVideo config, ControllerConfig playerController) {
        super(context);
        this.config = config;
        this.playerController = playerController;
        if (this.playerController != null) {
            this.playerController.addListener(playerListener);
        }
        if (this.config == null) {
            this.config = ConfigVideo.newInstance();
        }
        // Inflation must come before ButterKnife.bind, and both must come before liveFullBtn and
        // mTvOnline are used, since the bound fields stay null until bind runs.
        LayoutInflater.from(context).inflate(AppResource.Layout2.simple_info_live_uicontroller_layout, this, true);
        ButterKnife.bind(this);
        findViewById(AppResource.ViewIds.live_simple_top).setOnClickListener(this);
        findViewById(AppResource.ViewIds.live_simple_bottom).setOnClickListener(this);
        findViewById(AppResource.ViewIds.live_silence_btn).setOnClickListener(this);
        liveFullBtn.setOnClickListener(this);
        mTvOnline.setOnClickListener(this);
        DanmakuView danmakuView = (DanmakuView) findViewById(AppResource.ViewIds.danmaku_view);
        // Built on the inflated danmaku_view with this panel's config and prepared once here;
        // start, pause and stop then come through layoutListener.
        danmakuController = new DanmakuController.DanmakuControllerBuilder(danmakuView, this.config)
                .setMode(2)
                .build();
        danmakuController.prepare();
        // contact is still null at this point, so only the online count is filled in.
        updateInfo();
        if (!this.config.showShare) {
        }
        // silent is still true here, so a new panel always starts by muting the player and showing
        // the silence icon.
        if (silent) {
            resetSilenceBtn();
        } else {
            liveSilenceBtn.setSelected(true);
        }
        liveFullBtn.setImageResource(AppResource.Drawable2.live_room_entrance_icon);
    }

    @Override
    public void updateInfo() {
        // live_online_number is formatted with config.totalCount and then parsed as HTML, so the
        // string resource can carry markup.
        String hint = getResources().getString(AppResource.StringIds.live_online_number, config.totalCount);
        mTvOnline.setText(Html.fromHtml(hint));
        if (config.showIGroup > 0 || config.showIGroup != 0) {
        }
        // GONE rather than INVISIBLE, so a hidden count takes no space in the layout.
        mTvOnline.setVisibility(config.hideOnlieText ? View.GONE : View.VISIBLE);
        if (contact != null) {
            livePersonAvatar.bindItem(getContext(), ContactHeaderBuilder.fromContact(contact));
            liveNicknameView.setText(contact.f_roleName);
            // Avatar taps are enabled only for a positive user id; a zero or negative id leaves
            // the avatar unclickable.
            if (contact.f_userId <= 0) {
                livePersonAvatar.setAvatarClickEnabled(false);
            } else {
                livePersonAvatar.setAvatarClickEnabled(true);
            }
        }
    }

    /**
     * Must not be null, because onClick calls the callback without a check.
     */
    public void setCallback(ControlCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResource.ViewIds.back) {
            callback.onBack();
        } else if (id == AppResource.ViewIds.live_simple_share) {
            prepareShare();
            callback.onShare();
        } else if (id == AppResource.ViewIds.live_simple_full) {
            callback.onFullScreen();
        } else if (id == AppResource.ViewIds.live_simple_online) {

        } else if (id == AppResource.ViewIds.live_simple_image_text_chat) {
            // Opens the image-text group named by config.imageGroupId, with group type 21000.
            openImageGroup(getContext(), config.imageGroupId, 21000);
        } else if (id == AppResource.ViewIds.live_simple_top) {
        } else if (id == AppResource.ViewIds.live_simple_bottom) {
        } else if (id == AppResource.ViewIds.live_silence_btn) {
            // Without a player there is nothing to mute, so the tap is ignored and the button
            // keeps its state.
            if (playerController == null) {
                return;
            }
            // Selected means voice on. Tapping a selected button deselects it, mutes the player,
            // sets silent and shows the silence icon; tapping an unselected one does the reverse
            // and shows the voice icon.
            if (liveSilenceBtn.isSelected()) {
                liveSilenceBtn.setSelected(false);
                playerController.setSilent(true);
                silent = true;
                liveSilenceBtn.setImageDrawable(getResources().getDrawable(AppResource.Drawable2.live_silence_btn));
            } else {
                liveSilenceBtn.setSelected(true);
                playerController.setSilent(false);
                silent = false;
                liveSilenceBtn.setImageDrawable(getResources().getDrawable(AppResource.Drawable2.live_voice_btn));
            }
        }
    }

    /**
     * Opens the image-text group chat through the router.
     */
    private static void openImageGroup(Context context, long groupId, int type) {
        // Builds {"type":10020,"param":"{\"groupId\":…,\"groupType\":…}"}, where param is the
        // inner object serialized to a string, not a nested object.
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", 10020);
            JSONObject jp = new JSONObject();
            jp.put("groupId", groupId);
            jp.put("groupType", type);
            jo.put("param", jp.toString());
        } catch (JSONException e) {
            // On a JSON error the trace is printed, and the router still receives whatever was put
            // before the failure.
            e.printStackTrace();
        }
        UriRouter.openJson(context, jo);
    }

    @Override
    protected void showControls() {
        // The top and bottom bars slide back from one top-bar height off-screen (top from above,
        // bottom from below) over 150 ms; the bottom bar reuses the top bar's height.
        int height = getTopHeight();
        AnimatorSet set = new AnimatorSet();
        View top = findViewById(AppResource.ViewIds.live_simple_top);
        View bottom = findViewById(AppResource.ViewIds.live_simple_bottom);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(top, "translationY", -height, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottom, "translationY", height, 0f);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(animator1, animator2);
        set.setDuration(150).start();
    }

    @Override
    protected void hideControls() {
        int height = getTopHeight();
        AnimatorSet set = new AnimatorSet();
        View top = findViewById(AppResource.ViewIds.live_simple_top);
        View bottom = findViewById(AppResource.ViewIds.live_simple_bottom);
        // This is the reverse of showControls: with a 120 px top bar, the top bar ends at -120 and
        // the bottom bar at +120 from their rest positions.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(top, "translationY", 0f, -height);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottom, "translationY", 0f, height);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(animator1, animator2);
        set.setDuration(150).start();
    }

    @Override
    public void release() {
        // Once the controller is null, the layoutListener callbacks become no-ops.
        if (danmakuController != null) {
            danmakuController.stop();
            danmakuController = null;
        }
    }

    /**
     * Returns 0 before the top bar has been laid out, in which case the show and hide animations
     * move nothing.
     */
    private int getTopHeight() {
        View top = findViewById(AppResource.ViewIds.live_simple_top);
        return top.getHeight();
    }

    /**
     * Only stores the contact; updateInfo must run afterwards for the avatar and name to change.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Re-applies the silent flag to the button and the player, and does nothing when the button
     * already matches it (selected exactly when not silent). For example, silent true with the
     * button selected deselects it, mutes the player and shows the silence icon.
     */
    public void syncSilenceState() {
        if (silent) {
            if (liveSilenceBtn.isSelected()) {
                liveSilenceBtn.setSelected(false);
                if (playerController != null) {
                    playerController.setSilent(true);
                }
                liveSilenceBtn.setImageDrawable(getResources().getDrawable(AppResource.Drawable2.live_silence_btn));
            }
        } else {
            if (!liveSilenceBtn.isSelected()) {
                liveSilenceBtn.setSelected(true);
                if (playerController != null) {
                    playerController.setSilent(false);
                }
                liveSilenceBtn.setImageDrawable(getResources().getDrawable(AppResource.Drawable2.live_voice_btn));
            }
        }
    }

    /**
     * Forces the muted look and mutes the player whatever the silent flag says, and leaves the
     * flag unchanged.
     */
    public void resetSilenceBtn() {
        liveSilenceBtn.setSelected(false);
        if (playerController != null) {
            playerController.setSilent(true);
        }
        liveSilenceBtn.setImageDrawable(getResources().getDrawable(AppResource.Drawable2.live_silence_btn));
    }
}
