/*
 * Shows the pre-broadcast settings panel where the user chooses live streaming (mode 0) or
 * recording (mode 1), picks a recording clarity of 900, 1200 or 1600, and then starts through the
 * SettingListener supplied by the host. The start button runs network and Wi-Fi checks first.
 * Recording also needs API 21 or later and, until a preference flag is set, a floating-popup
 * check. That check shows a non-cancelable radar dialog, places a popup over it and posts message
 * 0 to the main-thread handler. Confirming the popup cancels the message and starts; if the
 * message fires first, a failure dialog opens that can lead to the system overlay settings.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.lang.reflect.Field;

/**
 * 直播画质选择界面
 */

public class PublishSettingFragment extends BaseFragment  {

    /**
     * Callbacks to the host: startLive() is used in live mode, startLive(int) carries the chosen
     * clarity in record mode, and close() is called from the close button.
     */
    public interface SettingListener {
        void startLive();

        void startLive(int clarity);

        void close();
    }
    /**
     * Set by the host through setListener; while it is null, the close and start buttons do
     * nothing.
     */
    private SettingListener listener;
    // 0 直播，1 录制
    private int mode = 0;
    // 清晰度档位：900、1200、1600
    private int clarity = 1200;

    /**
     * Loaded into the cover image once, in onViewCreated, so setCoverUrl must be called before the
     * view is created to have any effect.
     */
    private String coverUrl = "";
    /**
     * Radar content view, inflated on first use with its animation started then, and reused by
     * every later loadingDialog.
     */
    private View radarView = null;
    /**
     * Failure-dialog content, inflated and wired once, then reused by resultDialog.
     */
    private View checkFailView = null;

    /**
     * Non-cancelable dialog holding the radar view; it is closed only by the popup confirm button
     * or by either button of the failure dialog.
     */
    private Dialog loadingDialog = null;
    /**
     * Failure dialog opened by handler message 0; it is also non-cancelable.
     */
    private Dialog resultDialog = null;
    /**
     * Popup placed over the radar dialog; created once per fragment and shown again on each check.
     */
    private ServiceRegistry.PopupController floatWindow = null;

    public PublishSettingFragment() {
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }
    public void setCoverUrl(String url) {
        this.coverUrl = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets no layout params from the container at
        // inflation time.
        return inflater.inflate(AppRes.LayoutRes.liveroom_publish_setting_layout, null);
    }

    @Override
    public void onViewCreated(final View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Every new view starts in live mode, while clarity keeps whatever value the fragment
        // already holds.
        mode = 0;
        updateModeButtons();
        updateClarityButtons();
        ImageView coverView = root.findViewById(AppRes.IdRes.cover);
        ImageRequests.loadImageWithOptions(coverUrl, coverView, DefaultImageOptions.defaultAvatarOptions);
        root.findViewById(AppRes.IdRes.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.close();
                }
            }
        });
        root.findViewById(AppRes.IdRes.setting_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no listener nothing happens at all, not even the network checks.
                if (listener != null) {
                    // Live mode: offline shows a toast, mobile data asks for confirmation before
                    // startLive(), and Wi-Fi starts at once.
                    if (mode == 0) {
                        if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
                            TGTToast.showToast("网络不可用，请检查网络");
                        } else if (!NetworkUtil2.isWifi(GameEnv.getInstance().getContext())) {
                            final CustomDialogFragment fragment = new CustomDialogFragment();
                            fragment.setTitleVisibility(View.GONE);
                            fragment.setContent("当前为非WIFI环境，是否继续进行直播？");
                            fragment.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fragment.dismiss();
                                    listener.startLive();
                                }
                            });
                            fragment.show(getFragmentManager(), "dialog");
                        } else {
                            listener.startLive();
                        }
                    } else {
                        // Record mode is refused below API 21 before any network check is made.
                        if (Build.VERSION.SDK_INT < 21) {
                            TGTToast.showToast("当前安卓系统版本过低，仅支持5.0及以上系统");
                            return;
                        }
                        if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
                            TGTToast.showToast("网络不可用，请检查网络");
                        } else if (!NetworkUtil2.isWifi(GameEnv.getInstance().getContext())) {
                            // On mobile data the confirmation leads straight to
                            // startLive(clarity), so the floating-popup check is not run on this
                            // path.
                            final CustomDialogFragment fragment = new CustomDialogFragment();
                            fragment.setTitleVisibility(View.GONE);
                            fragment.setContent("当前为非WIFI环境，是否继续进行直播？");
                            fragment.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fragment.dismiss();
                                    listener.startLive(clarity);
                                }
                            });
                            fragment.show(getFragmentManager(), "dialog");
                        } else {
                            // Once the popup confirm has stored true under this key, later record
                            // starts on Wi-Fi skip the check and start directly.
                            boolean checked = PrefsHelper.getDefault().getBoolean3("hasOpenFloatWindow", false);
                            if (checked) {
                                listener.startLive(clarity);
                            } else {
                                // The radar dialog goes up first, then the popup is shown over it.
                                // If the popup's confirm button is not pressed within 1000 ms,
                                // message 0 opens the failure dialog, unless the fragment is
                                // destroyed first (onDestroy drops it).
                                showRadarDialog();
                                showCheckFloatWindow();
                                handler.sendEmptyMessageDelayed(0, 1000);
                            }
                        }

                    }
                }
            }
        });
        root.findViewById(AppRes.IdRes.live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Live mode hides the clarity row; clarity itself is left unchanged and is not
                // passed by startLive().
                mode = 0;
                updateModeButtons();
                root.findViewById(AppRes.IdRes.clarity).setVisibility(View.GONE);
            }
        });
        root.findViewById(AppRes.IdRes.record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Record mode shows the clarity row and redraws its marks so they match the stored
                // clarity.
                mode = 1;
                updateModeButtons();
                root.findViewById(AppRes.IdRes.clarity).setVisibility(View.VISIBLE);
                updateClarityButtons();
            }
        });
        // Each clarity button stores its value and redraws the marks; the value is only used when
        // record mode starts.
        root.findViewById(AppRes.IdRes.clarity1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clarity = 900;
                updateClarityButtons();
            }
        });
        root.findViewById(AppRes.IdRes.clarity2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clarity = 1200;
                updateClarityButtons();
            }
        });
        root.findViewById(AppRes.IdRes.clarity3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clarity = 1600;
                updateClarityButtons();
            }
        });
    }

    /**
     * Shows the radar dialog, creating the view and the dialog only on the first call, so later
     * calls reshow the same dialog with the animation already running.
     */
    private void showRadarDialog() {
        if (radarView == null) {
            radarView = getActivity().getLayoutInflater().inflate(AppRes.LayoutRes.detect_float_window, null);
            ImageView radar = radarView.findViewById(AppRes.IdRes.radar);
            // The cast expects the radar image's drawable to be a frame animation, which only
            // plays once start() is called.
            AnimationDrawable drawable = (AnimationDrawable) radar.getDrawable();
            drawable.start();
        }
        if (loadingDialog == null){
            loadingDialog = new Dialog(getContext(), AppRes.StyleRes.loading_dialog);
            // Back cannot close it, so the check ends only through a popup button or a
            // failure-dialog button.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(radarView);
        }
        loadingDialog.show();
    }

    /**
     * Builds the popup once, then on every call shows it centred horizontally and slightly above
     * the vertical middle of the screen.
     */
    private void showCheckFloatWindow() {
        if (floatWindow == null) {
            floatWindow = ServiceRegistry.getPopupFactory().createPopup(getActivity());
            View contentView = getActivity().getLayoutInflater().inflate(AppRes.LayoutRes.check_float_window_fail, null);
            TextView tip = contentView.findViewById(AppRes.IdRes.tv_tip);
            tip.setText(AppRes.StringRes.check_tip);
            // The shared fail layout is reused with its cancel button and middle view hidden,
            // leaving a single confirm button.
            contentView.findViewById(AppRes.IdRes.bt_cancel).setVisibility(View.GONE);
            contentView.findViewById(AppRes.IdRes.middle).setVisibility(View.GONE);
            Button button = contentView.findViewById(AppRes.IdRes.bt_strategy);
            button.setText("    确认");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming stores the flag, cancels the pending failure message, and closes
                    // whichever dialogs are up. The failure dialog may already be open if the
                    // timer fired first. It then hides the popup and starts recording.
                    PrefsHelper.getDefault().putBoolean2("hasOpenFloatWindow", true);
                    handler.removeMessages(0);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.dismiss();
                    }
                    floatWindow.setVisible(false);
                    listener.startLive(clarity);
                }
            });
            contentView.setFocusable(true);
            floatWindow.setContentView(contentView);
        }

        // Size is 345 x 180 dp. x centres the popup horizontally, and y centres it vertically and
        // then lifts it by 20 dp. For example, a width of 1035 px on a 1080 px wide screen gives x
        // = (1080 - 1035) / 2 = 22 after integer division.
        int width = DisplayUtil.dp2px(getActivity(), 345.0F);
        int height = DisplayUtil.dp2px(getActivity(), 180.0F);
        int x = (ScreenUtil.getScreenWidth(getActivity()) - width) / 2;
        int y = (ScreenUtil.getScreenHeight(getActivity()) - height) / 2 - DisplayUtil.dp2px(getActivity(), 20.0F);
        floatWindow.showAt(width, height, x, y);
    }

    /**
     * Opened by message 0 when the popup confirm was not pressed in time. Both buttons also close
     * the radar dialog, and the settings button then opens the overlay permission screen.
     */
    private void showCheckResultDialog() {
        if (checkFailView == null) {
            checkFailView = getActivity().getLayoutInflater().inflate(AppRes.LayoutRes.check_float_window_fail, null);
            TextView tip = checkFailView.findViewById(AppRes.IdRes.tv_tip);
            tip.setText(AppRes.StringRes.check_result_tip);
            Button btCancel = checkFailView.findViewById(AppRes.IdRes.bt_cancel);
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // resultDialog is never null here, because it is created below before the
                    // dialog can be shown and clicked.
                    resultDialog.dismiss();
                }
            });
            Button btStrategy = checkFailView.findViewById(AppRes.IdRes.bt_strategy);
            btStrategy.setText("设置");
            btStrategy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    resultDialog.dismiss();
                    openOverlaySettings();
                }
            });
        }
        if (resultDialog == null) {
            resultDialog = new Dialog(getContext(), AppRes.StyleRes.loading_dialog);
            resultDialog.setContentView(checkFailView);
            resultDialog.setCancelable(false);
        }
        resultDialog.show();
    }

    /**
     * Reads ACTION_MANAGE_OVERLAY_PERMISSION from Settings by reflection and opens that screen for
     * this package. If the field lookup or the launch throws, it opens the app details settings
     * page instead, and a failure there is only logged.
     */
    private void openOverlaySettings() {
        try {
            Settings settings = new Settings();
            // getField finds only public fields, and a missing one throws NoSuchFieldException,
            // which sends control to the fallback.
            Field field = settings.getClass().getField("ACTION_MANAGE_OVERLAY_PERMISSION");
            Intent intent = new Intent((String)field.get(settings), Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Uri packageURI = Uri.parse("package:" +  getActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            } catch (Exception innerException) {
                innerException.printStackTrace();
            }
        }
    }

    /**
     * Highlights the button for the current mode; returns without change when the fragment has no
     * activity or view.
     */
    private void updateModeButtons() {
        if(getActivity() == null || getView() == null) {
            return;
        }
        TextView liveModeButton = getView().findViewById(AppRes.IdRes.live);
        TextView recordModeButton = getView().findViewById(AppRes.IdRes.record);
        if(mode == 0) {
            liveModeButton.setBackgroundResource(AppRes.DrawableRes2.liveroom_oval_selectbtn_bg);
            recordModeButton.setBackgroundResource(AppRes.DrawableRes2.liveroom_oval_btn_bg);
        } else {
            liveModeButton.setBackgroundResource(AppRes.DrawableRes2.liveroom_oval_btn_bg);
            recordModeButton.setBackgroundResource(AppRes.DrawableRes2.liveroom_oval_selectbtn_bg);
        }
    }

    /**
     * Resets all three marks, then selects one: 900 marks the first, 1200 the second, and any
     * other value, including 1600, the third.
     */
    private void updateClarityButtons() {
        if(getActivity() == null || getView() == null) {
            return;
        }
        ImageView clarity1 = getView().findViewById(AppRes.IdRes.select1);
        ImageView clarity2 = getView().findViewById(AppRes.IdRes.select2);
        ImageView clarity3 = getView().findViewById(AppRes.IdRes.select3);
        clarity1.setImageResource(AppRes.DrawableRes2.add_game_normal);
        clarity2.setImageResource(AppRes.DrawableRes2.add_game_normal);
        clarity3.setImageResource(AppRes.DrawableRes2.add_game_normal);
        if(clarity == 900) {
            clarity1.setImageResource(AppRes.DrawableRes2.add_game_selected);
        } else if(clarity == 1200) {
            clarity2.setImageResource(AppRes.DrawableRes2.add_game_selected);
        } else {
            clarity3.setImageResource(AppRes.DrawableRes2.add_game_selected);
        }
    }

    /**
     * A check still waiting when the fragment goes is dropped, so no dialog opens without an activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }

    /**
     * Bound to the main looper, so the failure dialog is shown on the UI thread; only what 0 does
     * anything.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showCheckResultDialog();
                    break;
                default:
                    break;
            }
        }
    };
}
