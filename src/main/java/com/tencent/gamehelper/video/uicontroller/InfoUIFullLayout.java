/*
 * Full-screen live-video control overlay. It inflates its layout, binds views and routes clicks to
 * a ControlCallback, the danmaku modes, or a panel in content_layout. A DanmakuController draws
 * comments; controlListener lets outside code show, hide, release or feed it. playerListener
 * updates the quality label when the player reports a quality change. The top and bottom bars
 * slide in and out over 150 ms. The config object is shared and mutated; for example, danmuMode is
 * written back when the mode changes.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.gamehelper.common.res.AppResource;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;
import com.tencent.gamehelper.video.vicontroller.PlayerListener2;

import java.lang.ref.WeakReference;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

public class InfoUIFullLayout extends UIBaseLayout implements View.OnClickListener {

    @BindView(com.tencent.gamehelper.common.res.AppResource.ViewIds.live_full_title)
    TextView mTvTitle;
    @BindView(com.tencent.gamehelper.common.res.AppResource.ViewIds.live_full_danmu)
    ImageView mIvDanmu ;
    @BindView(com.tencent.gamehelper.common.res.AppResource.ViewIds.live_full_watch_num)
    TextView mTvOnline ;
    @BindView(com.tencent.gamehelper.common.res.AppResource.ViewIds.live_full_source)
    TextView mTvSource;
    @BindView(com.tencent.gamehelper.common.res.AppResource.ViewIds.live_full_route)
    TextView mTvRoute;

    /**
     * The constructor's context, used to build the speak, source and route panels.
     */
    private Context context;
    private ConfigVideo config;
    private ControllerConfig player;
    private DanmakuController danmakuController;
    /**
     * Starts as ControlCallback.DEFAULT, so clicks work before setCallback is called.
     */
    private ControlCallback callback = ControlCallback.DEFAULT;

    /**
     * enabled tracks the last show/hide call and gates sendDanmaku, so comments sent while hidden
     * are dropped. releaseDanmaku leaves the flag unchanged.
     */
    private LayoutListener controlListener = new LayoutListener() {
        private boolean enabled = true;
        @Override
        public void hideDanmaku() {
            if (danmakuController != null) {
                danmakuController.hide();
            }
            enabled = false;
        }

        @Override
        public void showDanmaku() {
            if (danmakuController != null) {
                danmakuController.show();
            }
            enabled = true;
        }

        @Override
        public void releaseDanmaku() {
            if (danmakuController != null) {
                danmakuController.release();
            }
        }

        @Override
        public void sendDanmaku(String content, int position) {
            if (enabled && danmakuController != null) {
                danmakuController.addDanmaku(content, position);
            }
        }
    };

    private PlayerListener2 playerListener = new PlayerListener2() {
        @Override
        public void onStateChanged(final int state) {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onUrlChanged(String url) {

        }

        @Override
        public void onCompletion() {

        }

        // The only player event acted on. The label update is posted through uiHandler rather than
        // run on the reporting thread.
        @Override
        public void onQualityChanged() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSourceText(config.quality);
                }
            });

        }
    };

    public void setCallback(ControlCallback callback) {
        this.callback = callback;
    }

    /**
     * A null config is replaced by ConfigVideo.newInstance. The player listener is attached before
     * any view work, and ButterKnife.bind must follow the inflate so that the annotated fields
     * resolve.
     */
    public InfoUIFullLayout(Context context, ConfigVideo config, ControllerConfig player) {
        super(context);
        this.context = context;
        this.config = config;
        if (this.config == null) {
            this.config = ConfigVideo.newInstance();
        }
        this.player = player;
        this.player.setPlayerListener(playerListener);
        LayoutInflater.from(context).inflate(AppResource.Layout2.full_info_live_uicontroller_layout, this, true);
        ButterKnife.bind(this);
        findViewById(AppResource.ViewIds.back).setOnClickListener(this);
        findViewById(AppResource.ViewIds.live_full_speak).setOnClickListener(this);
        findViewById(AppResource.ViewIds.live_full_share).setOnClickListener(this);
        findViewById(AppResource.ViewIds.live_full_top).setOnClickListener(this);
        findViewById(AppResource.ViewIds.live_full_bottom).setOnClickListener(this);
        mIvDanmu.setOnClickListener(this);
        mTvOnline.setOnClickListener(this);
        mTvSource.setOnClickListener(this);
        mTvRoute.setOnClickListener(this);

        // Route selection is hidden for TVK sources.
        if (this.config.f_source == ConfigVideo.VC_VIDEO_SOURCE_TVK) {
            mTvRoute.setVisibility(View.GONE);
        }

        DanmakuView danmakuView = (DanmakuView) findViewById(AppResource.ViewIds.danmaku_view);
        // The danmaku controller is created and started before applyDanmuMode, which calls setMode
        // on it.
        danmakuController = new DanmakuController.DanmakuControllerBuilder(danmakuView, this.config).build();
        danmakuController.start();
        updateInfo();
        applyDanmuMode(this.config.danmuMode);
        updateSourceText(this.config.quality);
        if (!this.config.showShare) {
            findViewById(AppResource.ViewIds.live_full_share).setVisibility(View.GONE);
        }
    }

    public LayoutListener getControlListener() {
        return controlListener;
    }

    /**
     * The online-count view's id is live_full_watch_num, not live_full_online, so its clicks fall
     * through to switchPanel, which only clears the panel area. Clicks on the top and bottom bars
     * are consumed without action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResource.ViewIds.back) {
            // backSmall chooses whether back returns to the small player or leaves entirely.
            if (config.backSmall) {
                callback.onBackSmall();
            } else {
                callback.onBack();
            }
        } else if (id == AppResource.ViewIds.live_full_online) {
        } else if (id == AppResource.ViewIds.live_full_danmu) {
            toggleDanmu();
        } else if (id == AppResource.ViewIds.live_full_share) {
            hideControls();
            callback.onShare();
        } else if (id == AppResource.ViewIds.live_full_top) {
        } else if (id == AppResource.ViewIds.live_full_bottom) {
        } else {
            switchPanel(id);
        }
    }

    @Override
    public void updateInfo() {
        String title = config.title;
        int maxCount = 16;
        // Titles longer than 16 characters are cut. A 20-character title shows its first 16
        // characters plus "...".
        if (title.length() > maxCount) {
            title = title.substring(0, maxCount) + "...";
        }
        mTvTitle.setText(title);

        String numStr = getResources().getString(AppResource.Strings.live_online_number, config.totalCount);
        mTvOnline.setText(Html.fromHtml(numStr));
        mTvOnline.setVisibility(config.hideOnlieText ? View.GONE : View.VISIBLE);

        if (config.showShare) {
            findViewById(AppResource.ViewIds.live_full_share).setVisibility(View.VISIBLE);
        } else {
            findViewById(AppResource.ViewIds.live_full_share).setVisibility(View.GONE);
        }
    }

    /**
     * The button cycles OPEN to HALF to CLOSE and back to OPEN. Any other mode, such as
     * VC_DANMU_TWO, is left unchanged by a click.
     */
    private void toggleDanmu() {
        int state = config.danmuMode;

        if (state == ConfigVideo.VC_DANMU_OPEN) {
            applyDanmuMode(ConfigVideo.VC_DANMU_HALF);
        } else if (state == ConfigVideo.VC_DANMU_HALF) {
            applyDanmuMode(ConfigVideo.VC_DANMU_CLOSE);
        } else if (state == ConfigVideo.VC_DANMU_CLOSE) {
            applyDanmuMode(ConfigVideo.VC_DANMU_OPEN);
        }
    }

    /**
     * Sizes the danmaku view from the screen height: full for OPEN and TWO, half for HALF (1920 px
     * becomes 960), and 0 for CLOSE or an unknown mode. The controller mode is 2 only for TWO and
     * -1 otherwise. An unknown mode also sets drawable 0.
     */
    private void applyDanmuMode(int mode) {
        DanmakuView view = (DanmakuView) findViewById(AppResource.ViewIds.danmaku_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int controllerMode = -1;
        int screenHeight = DeviceUtils.getScreenHeight(getContext());
        int drawable = 0;
        this.config.danmuMode = mode;
        if (mode == ConfigVideo.VC_DANMU_OPEN) {
            drawable = AppResource.Drawable2.live_danmu_open;
        } else if (mode == ConfigVideo.VC_DANMU_HALF) {
            drawable = AppResource.Drawable2.live_danmu_half;
            screenHeight /= 2;
        } else if (mode == ConfigVideo.VC_DANMU_TWO) {
            drawable = AppResource.Drawable2.live_danmu_half;
            controllerMode = 2;
        } else if (mode == ConfigVideo.VC_DANMU_CLOSE) {
            drawable = AppResource.Drawable2.live_danmu_close;
            screenHeight = 0;
        } else {
            screenHeight = 0;
        }
        params.height = screenHeight;
        view.setLayoutParams(params);
        mIvDanmu.setImageResource(drawable);
        danmakuController.setMode(controllerMode);
    }

    private void updateSourceText(String quality) {
        if (mTvSource == null) return;
        // The label shows the first element of the player's quality info as a String. It is hidden
        // when there is no info or the config's quality list is empty.
        List<Object> source = player.getQualityInfo(quality);
        if (source != null && config.qualityList.size() >= 1) {
            mTvSource.setVisibility(View.VISIBLE);
            mTvSource.setText((String)source.get(0));
        } else {
            mTvSource.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while the bars are animating. Each call clears content_layout and shows at most one
     * new panel, so an unknown id just closes the current one.
     */
    private void switchPanel(int id) {
        if (animating) return;
        BasicView panelView = null;
        if (id == AppResource.ViewIds.live_full_speak) {
            panelView  = new SpeakView(context, player);
            hideControls();
        } else if (id == AppResource.ViewIds.live_full_source) {
            // Each click flips the selected state and builds a new panel.
            mTvSource.setSelected(!mTvSource.isSelected());
            final BasicView view = new SourceView(context, this, getTopBarHeight(), this.config, player);
            // Weak, so a pending URL refresh neither keeps a removed panel alive nor refreshes one
            // that has been hidden.
            final WeakReference<BasicView> sourceRef = new WeakReference<>(view);
            if (config.updateUrl) {
                callback.refreshUrl(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject data, Object arg) {
                        if (errCode == 0 && subCode == 0) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BasicView view = sourceRef.get();
                                    if (view != null && view.getVisibility() == VISIBLE) {
                                        view.refresh();
                                    }
                                }
                            });
                        }
                    }
                });
            }
            panelView = view;
        } else if (id == AppResource.ViewIds.live_full_route) {
            mTvRoute.setSelected(!mTvRoute.isSelected());
            // Uses entry 0 of the screen size in landscape, 1 otherwise. offsetX is the gap from
            // the route label's right edge to that width, for example 1920 - 1800 = 120.
            int side = player.isLandscape() ? 0 : 1;
            int parentWidth = DeviceUtils.getScreenSize(getContext())[side];
            int offsetX = parentWidth - mTvRoute.getRight();
            final BasicView view = new RouteView(context, this, offsetX, getTopBarHeight(), this.config, player);
            final WeakReference<BasicView> routeRef = new WeakReference<>(view);
            if (config.updateUrl) {
                callback.refreshUrl(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject data, Object arg) {
                        if (errCode == 0 && subCode == 0) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BasicView view = routeRef.get();
                                    if (view != null && view.getVisibility() == VISIBLE) {
                                        view.refresh();
                                    }
                                }
                            });
                        }
                    }
                });
            }
            panelView = view;
        }
        RelativeLayout contentLayout = (RelativeLayout) findViewById(AppResource.ViewIds.content_layout);
        contentLayout.removeAllViews();
        if (panelView != null) {
            contentLayout.addView(panelView);
        }
    }

    @Override
    public void setConfig(ConfigVideo config) {
        // A null config is ignored, and the current one is kept.
        if (config != null) {
            this.config = config;
        }
    }

    @Override
    protected void animateShow() {
        // The bottom bar slides by the top bar's height, not its own.
        int topHeight = getTopBarHeight();
        AnimatorSet animator = new AnimatorSet();

        float fromY;
        float endY;
        View topView = findViewById(AppResource.ViewIds.live_full_top);
        View bottomView = findViewById(AppResource.ViewIds.live_full_bottom);

        // The top bar starts one bar-height above its place; the bottom bar starts the same
        // distance below.
        fromY = -topHeight;
        endY = 0;
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topView, "translationY", fromY, endY);

        fromY = topHeight;
        endY = 0;
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, "translationY", fromY, endY);
        animator.addListener(animatorListener);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.playTogether(anim1, anim2);
        animator.setDuration(150).start();
    }

    @Override
    protected void animateHide() {
        int topHeight = getTopBarHeight();
        AnimatorSet animator = new AnimatorSet();

        float fromY;
        float endY;
        View topView = findViewById(AppResource.ViewIds.live_full_top);
        View bottomView = findViewById(AppResource.ViewIds.live_full_bottom);

        fromY = 0;
        endY = -topHeight;
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topView, "translationY", fromY, endY);

        fromY = 0;
        endY = topHeight;
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, "translationY", fromY, endY);
        animator.addListener(animatorListener);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.playTogether(anim1, anim2);
        animator.setDuration(150).start();
        // Only the source label is deselected here; reset also clears the route label.
        mTvSource.setSelected(false);
    }

    @Override
    public void release() {
        // The field is nulled, so a second release does nothing and the listener's null checks
        // skip the controller.
        if (danmakuController != null) {
            danmakuController.release();
            danmakuController = null;
        }
    }

    @Override
    protected void reset() {
        super.reset();
        RelativeLayout contentLayout = (RelativeLayout) findViewById(AppResource.ViewIds.content_layout);
        mTvRoute.setSelected(false);
        mTvSource.setSelected(false );
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
    }

    /**
     * Returns 0 before the top bar has been laid out, which makes the slide animations travel no
     * distance.
     */
    private int getTopBarHeight() {
        return findViewById(AppResource.ViewIds.live_full_top).getHeight();
    }
}
