/*
 * Screen with one switch that hides or shows a role's match records. readIntentExtras loads the
 * current state and the tip texts after initViews, because it writes into views found there. A tap
 * opens a confirm dialog for the opposite state. Confirming sends a MatchVisibilityScene, and only
 * a successful reply changes isMatchHidden and the icon. On back, an EventCenter event carries the
 * new state if it differs from the state the screen opened with.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.MatchVisibilityScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.view.CustomDialogFragment;

import org.json.JSONObject;

public class MatchSettingActivity extends BaseActivity implements View.OnClickListener {

    //开关
    private ImageView matchSettingBtn;
    //角色id
    private long roleId;
    // 是否是其他人的比赛开关
    private boolean fromOthers;
    // 开启提示
    private String openTips;
    // 关闭提示
    private String closeTips;
    // 提示文字
    private TextView functionTip;
    private boolean isMatchHidden = false;
    /**
     * Copy of the state passed in. onBackPressed compares against it, so switching away and back
     * again posts no event.
     */
    private boolean initialMatchHidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.match_setting_layout);

        initViews();
        // Must follow initViews, since it sets the tip text and the switch icon.
        readIntentExtras();
    }

    private void initViews() {
        setTitle("战绩设置");
        //开关
        matchSettingBtn = (ImageView) findViewById(AppResources.ViewIds.match_setting_btn);
        matchSettingBtn.setOnClickListener(this);
        //提示文字
        functionTip = (TextView) findViewById(AppResources.ViewIds.function_tip);
    }

    private void readIntentExtras() {
        isMatchHidden = getIntent().getBooleanExtra("IS_MATCH_HIDDEN", false);
        initialMatchHidden = isMatchHidden;
        roleId = getIntent().getLongExtra("ROLE_ID", 0);
        fromOthers = getIntent().getBooleanExtra("FROM_OTHERS", false);
        String openTipStr = getIntent().getStringExtra("OPEN_TIPS");
        String closeTipStr = getIntent().getStringExtra("CLOSE_TIPS");

        // A missing or empty tip falls back to the app's string resources.
        if (TextUtils.isEmpty(openTipStr)) {
            openTips = getResources().getString(AppResources.StringIds.open_match_tips);
        } else {
            openTips = openTipStr;
        }
        // 关闭提示
        if (TextUtils.isEmpty(closeTipStr)) {
            closeTips = getResources().getString(AppResources.StringIds.close_match_tips);
        } else {
            closeTips = closeTipStr;
        }
        // 开关提示
        functionTip.setText(closeTips + openTips);
        // 开关样式
        updateToggleIcon(isMatchHidden);
    }


    /**
     * 显示确认的弹窗
     */
    private void showConfirmDialog(final boolean hidden) {
        // hidden is the state to be set: true shows the close tip and false the open tip. Only
        // confirm sends the request; cancel just closes the dialog.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleText("战绩显示");
        if (hidden) {
            dialog.setContentText(closeTips);
        } else {
            dialog.setContentText(openTips);
        }

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                requestMatchVisibility(hidden);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show(getSupportFragmentManager(), "permission_modify_dialog");
    }

    /**
     * 设置战绩是否隐藏
     */
    private void requestMatchVisibility(final boolean hidden) {
        // Shown before sending and hidden in the callback whether or not the request succeeded.
        showProgress("设置中...");

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // 0 when there is no current game. When GameManager.isNewCommon() is true, 20001 replaces
        // it whatever the current game is.
        int gameId = gameItem != null ? gameItem.f_gameId : 0;

        if (GameManager.isNewCommon()) {
            gameId = 20001;
        }

        // The visibility argument is 1 to hide and 0 to show.
        MatchVisibilityScene scene = new MatchVisibilityScene(roleId, gameId, hidden ? 1 : 0,
                0);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int code, final int errCode, final String errMsg,
                                 final JSONObject retJson, final Object requestData) {
                // Progress, state and icon updates touch views, so they are posted to the UI
                // thread rather than run on the callback's thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        // Success needs both code and errCode to be 0. Otherwise the error message
                        // is toasted and isMatchHidden and the icon keep their old values.
                        if (code == 0 && errCode == 0) {
                            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                            if (hidden) {
                                isMatchHidden = true;
                                // Reporting needs the platform login; without it the state still
                                // changes but nothing is reported.
                                if (loginInfo != null) {
                                    StatisticsReporter.reportMatchHidden(JsonUtil.toUserId(loginInfo.accessToken));
                                }
                            } else {
                                isMatchHidden = false;
                                if (loginInfo != null) {
                                    StatisticsReporter.reportMatchVisible(JsonUtil.toUserId(loginInfo.accessToken));
                                }
                            }
                            updateToggleIcon(isMatchHidden);
                        } else {
                            showToast(errMsg);
                        }
                    }
                });
            }
        });

        SceneCenter.getInstance().send(scene);
    }

    private void updateToggleIcon(boolean hidden) {
        // The on icon means the records are shown, that is, not hidden.
        if (!hidden) {
            matchSettingBtn.setBackgroundResource(AppResources.Drawable2.toggle_on);
        } else {
            matchSettingBtn.setBackgroundResource(AppResources.Drawable2.toggle_off);
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog asks for the opposite of the current state: a hidden state asks to show, and
        // a shown state asks to hide.
        if (view.getId() == AppResources.ViewIds.match_setting_btn) {
            //确认显示弹窗
            if (isMatchHidden) {
                showConfirmDialog(false);
            } else {
                showConfirmDialog(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The event is posted only when the final state differs from initialMatchHidden, and it
        // carries the role id, the new state and FROM_OTHERS. For example, hiding and then showing
        // again posts nothing.
        Bundle eventData = new Bundle();
        // 判断是否修改过
        if (isMatchHidden != initialMatchHidden) {
            eventData.putBoolean("FROM_OTHERS", fromOthers);
            eventData.putBoolean("IS_MATCH_HIDDEN", isMatchHidden);
            eventData.putLong("ROLE_ID", roleId);
            EventCenter.getInstance().post(EventId.ON_MATCH_VISIBLE_CHANGE, eventData);
        }
        // If the default back handling throws, the activity is finished directly, so back still
        // closes the screen.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            this.finish();
        }
    }
}
