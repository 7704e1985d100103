/*
 * Settings screen for one official account, chosen by the accountId extra. onCreate shows the
 * account's icon, name and notice from local storage. It picks which of the pin row, unfollow row
 * and follow button to show from the follow state, and embeds an OfficialSwitchSettingFragment for
 * the account's switches. The pin checkbox writes a pin time into the contact properties and into
 * the matching session. Follow and unfollow each send a FollowOfficialRequest and, when the
 * response's data flag is true, queue a follow sync and close the screen. platformAccountId and
 * gameId, set in onCreate, are shared by every request.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.FollowOfficialRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SyncOfficialFollowScene;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;

import org.json.JSONObject;

/**
 * 公众号设置页面
 */
public class OfficialSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivIcon = null;
    private TextView tvName = null;
    private TextView tvFunctionIntroduce = null;
    private RelativeLayout rlPushUpMessage = null;
    private CheckBox cbPushUpMessage = null;
    private RelativeLayout rlCancelFollow = null;
    private Button btnAddFollow = null;
    /**
     * Holds the platform account's accessToken, or "" when there is no account. Session and
     * property lookups parse it as a long owner id, and requests send it as is.
     */
    private String platformAccountId = null;
    /**
     * Stays -1 when the accountId extra is missing.
     */
    private int officialAccountId = -1;
    private int gameId = -1;

    /**
     * Created on the first unfollow tap and reused after that.
     */
    private CustomDialogFragment cancelFollowDialog = null;
    private ViewGroup msgSwitchContainer;
    /**
     * Replaced on each follow tap and dismissed in that request's callback.
     */
    private TGTProgressDialog progressDialog = null;

    private String officialName = null;
    /**
     * Lets the anonymous callbacks pass the activity where a Context is needed.
     */
    private Context activityContext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_official_setting);
        activityContext = this;
        ivIcon = (ImageView) findViewById(AppRes.IdRes.iv_icon);
        tvName = (TextView) findViewById(AppRes.IdRes.tv_name);
        tvFunctionIntroduce = (TextView) findViewById(AppRes.IdRes.tv_function_introduce);
        msgSwitchContainer = (ViewGroup) findViewById(AppRes.IdRes.rl_msg_switch_setting_container);
        rlPushUpMessage = (RelativeLayout) findViewById(AppRes.IdRes.rl_push_up_message);
        cbPushUpMessage = (CheckBox) findViewById(AppRes.IdRes.cb_push_up_message);
        rlCancelFollow = (RelativeLayout) findViewById(AppRes.IdRes.bt_cancel_follow);
        btnAddFollow = (Button) findViewById(AppRes.IdRes.bt_add_follow);

        Intent intent = getIntent();
        officialAccountId = intent.getIntExtra("accountId", -1);
        LoginInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        platformAccountId = (platformAccount == null) ? "" : platformAccount.accessToken;
        // Under the DNF IP check the current sub game supplies the id; otherwise the current game
        // does. The id goes to the sync scene and to the event reports.
        gameId = (GameManager.isDNFIP() ? AccountMgr.getInstance().getCurrentSubGame()
                : AccountMgr.getInstance().getCurrentGameInfo()).f_gameId;

        cbPushUpMessage.setOnClickListener(this);
        rlCancelFollow.setOnClickListener(this);
        btnAddFollow.setOnClickListener(this);

        OfficialSwitchSettingFragment switchFragment = new OfficialSwitchSettingFragment();
        Bundle args = new Bundle();
        args.putInt("accountId", officialAccountId);
        switchFragment.setArguments(args);
        // shown at once: its switches load as it is created
        switchFragment.setUserVisibleHint(true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(AppRes.IdRes.rl_msg_switch_setting_container, switchFragment);
        // Allowing state loss means the commit does not throw if the activity state is already
        // saved.
        ft.commitAllowingStateLoss();
    
        String accountIdString = "" + officialAccountId;
        // The id is matched as a string and only the first row is used. With no row, the title,
        // texts and visibilities keep their layout defaults.
        List<OfficialAccountsItem> officialAccountsList = OfficialAccountsStorage.getInstance().getSelectItemList("f_accountId = ?", new String[]{accountIdString});
        if (officialAccountsList != null && officialAccountsList.size() > 0) {
            OfficialAccountsItem item = officialAccountsList.get(0);
            ImageRequests.displayImage(item.f_icon, ivIcon);
            officialName = item.f_name;
            setTitle(officialName);
            tvName.setText(item.f_name);
            tvFunctionIntroduce.setText(item.f_notice);
            if (item.f_follow == 0) { //未加关注
                rlPushUpMessage.setVisibility(View.GONE);
                rlCancelFollow.setVisibility(View.GONE);
                btnAddFollow.setVisibility(View.VISIBLE);
            } else if (item.f_follow == 1) { //已加关注
                rlPushUpMessage.setVisibility(View.VISIBLE);
                rlCancelFollow.setVisibility(View.VISIBLE);
                btnAddFollow.setVisibility(View.GONE);
            } else if (item.f_follow == 2) {
                rlPushUpMessage.setVisibility(View.VISIBLE);
                rlCancelFollow.setVisibility(View.GONE);
                btnAddFollow.setVisibility(View.GONE);
            }
            // An account with no settings hides the embedded switch fragment's container.
            if (item.f_hassetting == 0) {
                msgSwitchContainer.setVisibility(View.GONE);
            }
        }

        refreshPushTopState();
    }

    private void refreshPushTopState() {
        boolean pushTop = false;
        // Sessions are keyed by type 3, the account id and the owner parsed from
        // platformAccountId.
        Session session = SessionMgr.getInstance().getSession(3, officialAccountId, Long.valueOf(platformAccountId));
        if (session != null) {
            ContactProperties properties = ContactPropertiesManager.getInstance().getContactProperties(session.f_roleId, session.f_belongRoleId, session.f_sessionType);
            if (properties != null) {
                // The account counts as pinned only when pushTopTime is positive. A missing
                // session or missing properties leave the box unchecked.
                pushTop = properties.f_pushTopTime > 0;
            }
        }
        cbPushUpMessage.setChecked(pushTop);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppRes.IdRes.cb_push_up_message) {
            // By the time onClick fires, the checkbox has already toggled, so isChecked gives the
            // new state.
            boolean isCheck = cbPushUpMessage.isChecked();
            savePushTopState(isCheck);
        } else if (viewId == AppRes.IdRes.bt_cancel_follow) {
            if (cancelFollowDialog == null) {
                cancelFollowDialog = createCancelFollowDialog();
            }
            cancelFollowDialog.show(getSupportFragmentManager(), "cancelOfficialFollow");
        } else if (viewId == AppRes.IdRes.bt_add_follow) {
            progressDialog = TGTProgressDialog.show(activityContext, getResources().getString(AppRes.StringRes.following));
            // The third argument is 1 here to follow; the unfollow dialog sends 0.
            FollowOfficialRequest followOfficialRequest = new FollowOfficialRequest(platformAccountId, officialAccountId, 1);
            followOfficialRequest.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int type, int errCode, String errMsg, JSONObject responseObj, Object addition) {
                    boolean success = false;
                    // optBoolean yields false when "data" is absent, so a reply without it counts
                    // as a failure.
                    if (type == 0 && errCode == 0 && responseObj != null) {
                        success = responseObj.optBoolean("data");
                    }
                    // Dismissed before branching so the dialog closes in both outcomes.
                    progressDialog.dismiss();
                    if (success) {
                        SyncOfficialFollowScene officialFollowScene = new SyncOfficialFollowScene(platformAccountId, gameId);
                        SceneCenter.getInstance().send(officialFollowScene);
                        TGTToast.showToast(activityContext, getResources().getString(AppRes.StringRes.follow_success), Toast.LENGTH_SHORT);
                        finish();
                        // This screen finishes first, and the account's chat then opens in its
                        // place under the official chat scene.
                        Intent intent = new Intent(activityContext, ChatActivity.class);
                        intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
                        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", officialAccountId);
                        startActivity(intent);
                        GameEventReporter.reportOfficialButtonClick("22300", officialAccountId, -1, gameId, "");
                    } else {
                        TGTToast.showToast(activityContext, getResources().getString(AppRes.StringRes.follow_fail), Toast.LENGTH_SHORT);
                    }
                }
            });
            SceneCenter.getInstance().send(followOfficialRequest);
        }
    }

    private void savePushTopState(boolean pushTop) {
        LoginInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        // Re-read here so the pin is stored against the account that is logged in at the moment of
        // the tap.
        platformAccountId = (platformAccount == null) ? "" : platformAccount.accessToken;
        ContactProperties contactProperties = ContactPropertiesManager.getInstance().getContactProperties(officialAccountId, Long.valueOf(platformAccountId), 3);
        if (contactProperties != null) {
            if (pushTop) {
                // The pin time is stored in seconds, for example a clock of 5250 ms stores 5; 0
                // means not pinned.
                contactProperties.f_pushTopTime = System.currentTimeMillis() / 1000;
            } else {
                contactProperties.f_pushTopTime = 0;
            }
        } else {
            // With no stored properties, a new record is keyed by account id, owner id and type 3,
            // matching the lookup above.
            contactProperties = new ContactProperties();
            contactProperties.f_roleId = officialAccountId;
            contactProperties.f_belongToRoleId = Long.valueOf(platformAccountId);
            contactProperties.f_properType = 3;
            if (pushTop) {
                contactProperties.f_pushTopTime = System.currentTimeMillis() / 1000;
            } else {
                contactProperties.f_pushTopTime = 0;
            }
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(contactProperties, false);

        // The session copy gets the same pin time so that both stores agree.
        Session session = SessionMgr.getInstance().getSession(3, officialAccountId, Long.valueOf(platformAccountId));
        if (session != null) {
            session.f_pushTopTime = contactProperties.f_pushTopTime;
            SessionStorage.getInstance().update(session);
        }
    }

    private CustomDialogFragment createCancelFollowDialog() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        // Not cancelable, so the user has to choose one of the two buttons.
        customDialogFragment.setCancelable(false);
        customDialogFragment.setTitleVisibility(View.GONE);
        customDialogFragment.setMessage(getResources().getString(AppRes.StringRes.dialog_cancel_official, officialName));
        customDialogFragment.setRightText(getString(AppRes.StringRes.dialog_bt_cancel_follow));
        customDialogFragment.setRightTextColor(AppRes.ColorRes.cancel_official_follow);
        // Only the right button triggers the unfollow; the left one has a label and colour but no
        // listener here.
        customDialogFragment.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowOfficialRequest followOfficialRequest = new FollowOfficialRequest(platformAccountId, officialAccountId, 0);
                followOfficialRequest.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int type, int errCode, String errMsg, JSONObject responseObj, Object addition) {
                        boolean success = false;
                        if (type == 0 && errCode == 0 && responseObj != null) {
                            success = responseObj.optBoolean("data");
                        }
                        if (success) {
                            SyncOfficialFollowScene officialFollowScene = new SyncOfficialFollowScene(platformAccountId, gameId);
                            SceneCenter.getInstance().send(officialFollowScene);
                            // Sent through the context's global sendBroadcast, not the
                            // LocalBroadcastManager.
                            Intent intent = new Intent("action_finish_OfficialChatFragment");
                            activityContext.sendBroadcast(intent);
                            finish();
                            //删除官方账号会话及消息
                            Session session = SessionMgr.getInstance().getSession(3, officialAccountId, Long.valueOf(platformAccountId));
                            if (session != null) {
                                SessionStorage.getInstance().del(session);
                                MsgStorage.getInstance().delMsgBySession(session);
                            }
                            GameEventReporter.reportOfficialButtonClick("22301", officialAccountId, -1, gameId, "");
                        } else {
                            // On failure only a toast is shown; the session and messages are kept.
                            TGTToast.showToast(activityContext, getResources().getString(AppRes.StringRes.cancel_follow_fail), Toast.LENGTH_SHORT);
                        }
                    }
                });
                SceneCenter.getInstance().send(followOfficialRequest);
            }
        });
        customDialogFragment.setLeftText(getString(AppRes.StringRes.dialog_bt_cancel));
        customDialogFragment.setLeftTextColor(AppRes.ColorRes.cancel_official_follow);
        return customDialogFragment;
    }
}
