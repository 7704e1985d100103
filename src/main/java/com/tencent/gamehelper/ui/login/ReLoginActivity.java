/*
 * Shows the bound accounts passed in the "KEY_RELOGIN_ACCOUNT" extra and lets the user re-verify
 * each one through QQ quick login or WeChat auth, or switch to an unbind mode to select and unbind
 * accounts. The `accounts` list is the shared state: initAccountList builds it, RoleListAdapter
 * renders that same list, and updateAccountStatus rewrites it in place. Every verify or remove
 * path (QQ, WeChat, request 100, unbind events, removeAccounts) ends in updateAccountStatus, which
 * then reapplies setUnbindMode to refresh the buttons. Views and listeners are wired in onCreate
 * only when the extra is non-empty; otherwise the activity finishes at once.
 */
package com.tencent.gamehelper.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UnbindUinScene;
import com.tencent.gamehelper.netscene.ValidateWeixin;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.account.AccountChecker;
import com.tencent.gamehelper.ui.account.RoleSelectListener;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重新登陆页面
 */
public class ReLoginActivity extends TranslucentBaseActivity implements EventListener2 {

    private ListView listView;
    /**
     * Built over the same `accounts` instance, so it is null if onCreate finished early; every
     * change to `accounts` must be followed by notifyDataSetChanged.
     */
    private RoleListAdapter adapter;
    /**
     * Tapping this hint puts the list into selection (unbind) mode.
     */
    private TextView unBindTips;

    private TextView goToMainButton;
    private TextView unBindButton;

    // 微信
    private Role wechatRole;
    /**
     * Set true just before the WeChat auth request and cleared by either auth callback; if the
     * activity resumes while it is still true, onResume hides the progress and clears it.
     */
    private boolean waitingWechatAuth;

    // 初始化帐号列表
    private List<Role> accounts = new ArrayList<>();

    // 顶部左边注销按钮
    private TextView leftFunctionView = null;

    // 顶部右边完成按钮
    private TextView finishButton;

    // 是否处于 《已绑定账号》 状态
    private boolean isUnbindMode = false;

    private Role qqRole;

    /**
     * Adapter callbacks: onRolesChanged reports checkbox changes in selection mode, and
     * onRoleSelected starts verification of a tapped account.
     */
    private RoleSelectListener accountListener = new RoleSelectListener() {
        @Override
        public void onRolesChanged(List<Role> selectedRoles) {
            // The unbind button is enabled only when AccountChecker accepts the current selection.
            if (!AccountChecker.isValidSelection(selectedRoles)) {
                unBindButton.setEnabled(false);
            }  else {
                unBindButton.setEnabled(true);
            }
        }

        @Override
        public void onRoleSelected(Role role) {
            // QQ and WeChat accounts take different login flows; a role that is neither does
            // nothing when tapped.
            if (role.isQQAccount()) {
                qqRole = role;
                startQqLogin();
            } else if (role.isWeChatAccount()) {
                startWechatLogin(role);
            }
        }
    };

    /**
     * Receives the result of TgtUtils.requestWxLogin. On success the auth code is sent with
     * wechatRole's uin to ValidateWeixin, and the server reply supplies nickname, icon and tokens
     * before the account is marked verified.
     */
    private LoginAuthCallback wechatAuthListener = new LoginAuthCallback() {
        @Override
        public void onAuthSuccess(SendAuth.Resp resp) {
            // Cleared first so that a later onResume no longer treats the auth as pending.
            waitingWechatAuth = false;
            //  登陆验证
            if (resp == null) {
                hideProgress();
                showToast(getString(AppResources.StringIds.login_exp));
            } else {
                String weChatCode = resp.code;
                if (TextUtils.isEmpty(weChatCode)) {
                    hideProgress();
                    showToast(getString(AppResources.StringIds.login_exp));
                } else {
                    // 微信登陆验证
                    final Role role = wechatRole;
                    if (role == null) {
                        TGTToast.showToast(GameEnv.getInstance().getContext(),
                                getString(AppResources.StringIds.login_exp),
                                Toast.LENGTH_SHORT);
                    } else {
                        // The server checks the auth code against this account's uin.
                        final ValidateWeixin scene = new ValidateWeixin(
                                weChatCode + "", role.f_uin);

                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(final int retCode, final int retSubCode, final String retMsg, final JSONObject jsonResp, final Object data) {
                                // The reply is applied on the UI thread because it touches views
                                // and the adapter.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();

                                        if (retCode == 0 && retSubCode == 0) {
                                            if (jsonResp != null) {
                                                // Profile fields and tokens are stored per uin, and
                                                // the role row is then written back to RoleStorage.
                                                JSONObject jsonData = jsonResp.optJSONObject("data");
                                                role.f_roleName = jsonData.optString("nickname");
                                                role.f_roleIcon = jsonData.optString("icon");


                                                String refreshToken = jsonData.optString("refreshToken");
                                                TokenUtils.setWxRefreshToken(role.f_uin, refreshToken);

                                                String accessToken = jsonData.optString("accessToken");
                                                TokenUtils.setWxAccessToken(role.f_uin, accessToken);

                                                TokenUtils.setWxOpenId(role.f_uin, jsonData.optString("appOpenid"));

                                                RoleStorage.getInstance().update(role, false);
                                            }

                                            //  更新默认首选账号
                                            List<Role> list = RoleManager.getInstance().getAccounts();
                                            // Only when the stored "account_name" matches none of
                                            // the accounts does this uin become the stored
                                            // account, and only if it is the main account.
                                            // Example: stored "A", list [B (main), C]; verifying B
                                            // writes "B", while verifying C writes nothing.
                                            if (!containsCurrentAccount(list)) {
                                                if (list != null && !list.isEmpty()) {
                                                    for (int i = 0; i < list.size(); i++) {
                                                        if (role.f_uin != null && role.f_uin.equals(list.get(i).f_uin) && list.get(i).f_main) {
                                                            GlobalPrefs.getInstance().putString("account_name", role.f_uin);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // Marks the role verified, persists the list and
                                            // refreshes the buttons.
                                            updateAccountStatus(role.f_uin, 1);
                                        } else {
                                            // The concatenation shows a null message as "null".
                                            showToast(retMsg + "");
                                        }
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().send(scene);
                    }
                }
            }
        }

        @Override
        public void onAuthFailure(SendAuth.Resp resp) {
            waitingWechatAuth = false;
            hideProgress();
            if (resp == null) {
                showToast(getString(AppResources.StringIds.login_unknown));
            } else {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        showToast(getString(AppResources.StringIds.login_auth_failed));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        showToast(getString(AppResources.StringIds.login_auth_cancel));
                        break;
                    default:
                        showToast(getString(AppResources.StringIds.login_unknown));
                        break;
                }
            }
        }
    };

    /**
     * A WtloginHelper subclass used only as a listener. onActivityResult attaches it to the shared
     * login helper, and both callbacks detach it with SetListener(null) before doing anything
     * else, so later logins elsewhere do not reach this activity.
     */
    private WtloginListener qqLoginListener = new WtloginHelper(GameEnv.getInstance().getContext()) {
        @Override
        public void OnException(ErrMsg errMsg, int appid, WUserSigInfo userSigInfo) {
            LoginHelper.getInstance().getLoginHelper().SetListener(null);
            hideProgress();

            // -1026: 网络请求失败
            if (appid == -1026) {
                showToast("网络连接失败，请检测网络设置");
            } else if (null != errMsg) {
                showToast("登录失败：" + errMsg.getMessage());
            }
        }

        @Override
        public void onQuickLogin(final String uin, WtloginHelper.QuickLoginParam param, int result, ErrMsg errMsg) {
            LoginHelper.getInstance().getLoginHelper().SetListener(null);

            // Zero is success; the per-uin failure flag "LOGIN_STATE_FAILURE_" + uin is reset.
            if (result == 0) {
                GlobalPrefs.getInstance().putBoolean("LOGIN_STATE_FAILURE_" + uin, false);
                WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
                LoginHelper.getInstance().getLoginHelper().GetBasicUserInfo(uin, simpleInfo);

                hideProgress();

                //  更新默认首选账号
                List<Role> list = RoleManager.getInstance().getAccounts();
                // Same main-account rule as the WeChat path: the stored current account is
                // replaced only when it is missing from the list.
                if (!containsCurrentAccount(list)) {
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            if (uin.equals(list.get(i).f_uin) && list.get(i).f_main) {
                                GlobalPrefs.getInstance().putString("account_name", uin);
                                break;
                            }
                        }
                    }
                }

                // Only the list update is posted to the UI thread, because it touches the adapter
                // and views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAccountStatus(uin, 1);
                    }
                });

            } else {
                hideProgress();
                // When the SDK reports that the stored login must be dropped, the local login data
                // for the uin is cleared and the user is told to log in again.
                if (util.shouldKick(result)) {
                    clearQqLoginData(uin);
                    showLoginExpiredDialog(uin);
                } else if (result == -1026) {
                    showToast("网络连接失败，请检测网络设置");
                } else if (null != errMsg) {
                    showToast("登录失败：" + errMsg.getMessage());
                }
            }
        }
    };

    /**
     * The views used by setUnbindMode and updateAccountStatus are looked up only in the non-empty
     * branch below; the other methods assume they exist.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(AppResources.LayoutIds.relogin);
        setTitle("需验证的账号");

        // The back arrow is hidden in normal mode and shown in unbind mode; tapping it leaves
        // unbind mode rather than closing the page.
        View backView = findViewById(AppResources.ViewIds.back);
        if (backView != null) {
            backView.setVisibility(View.INVISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitUnbindMode();
                }
            });
        }

        // Unchecked cast; the extra is expected to hold a serialized List of Role.
        List<Role> reLoginAccount = (List<Role>) getIntent().getSerializableExtra("KEY_RELOGIN_ACCOUNT");
        if (reLoginAccount != null && reLoginAccount.size() > 0) {
            //  初始化帐号列表
            initAccountList(reLoginAccount);

            leftFunctionView = getFunctionLeftView();
            if (leftFunctionView != null) {
                leftFunctionView.setVisibility(View.VISIBLE);
                leftFunctionView.setTextColor(Color.parseColor("#9b9b9b"));
                leftFunctionView.setText("注销");
                leftFunctionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "注销" button hands off to TgtUtils.onLoginFailure with false.
                        TgtUtils.onLoginFailure(ReLoginActivity.this, false);
                    }
                });
            }

            listView = (ListView) findViewById(AppResources.ViewIds.listview);
            // The adapter keeps this exact list, which is why updateAccountStatus refills it with
            // clear and addAll instead of replacing it.
            adapter = new RoleListAdapter(this, accounts, accountListener);
            listView.setAdapter(adapter);

            unBindTips = (TextView) findViewById(AppResources.ViewIds.un_bind_tips);
            unBindTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter switches to checkboxes first, then the flag is set and
                    // setUnbindMode swaps the buttons and title.
                    adapter.setSelectionMode(true);
                    adapter.notifyDataSetChanged();
                    isUnbindMode = true;

                    setUnbindMode(isUnbindMode);
                }
            });

            finishButton = getFunctionView();
            finishButton.setText("完成");
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isUnbindMode = false;
                    exitUnbindMode();
                }
            });

            unBindButton = (TextView) findViewById(AppResources.ViewIds.un_bind_button);
            unBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects the accounts whose checkbox (isChoosed) is set.
                    List<Role> roles = new ArrayList<>();
                    if (!accounts.isEmpty()) {
                        for (int i = 0; i < accounts.size(); i++) {
                            if (accounts.get(i).isChoosed) {
                                roles.add(accounts.get(i));
                            }
                        }

                        //  最少保留一个登陆账号
                        if (roles.size() == accounts.size() && !roles.isEmpty()) {
                            showKeepOneAccountDialog();
                        } else {
                            showUnbindDialog(roles);
                        }

                    }
                }
            });

            goToMainButton = (TextView) findViewById(AppResources.ViewIds.go_to_main_activity);
            goToMainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page can be left this way only when every account is verified.
                    if (AccountChecker.isAllVerified(accounts)) {
                        finish();
                    } else {
                        TGTToast.showToast("请完成全部绑定账号的验证");
                    }
                }
            });

            // Registers for unbind events, which are removed in onDestroy; setUnbindMode(false)
            // then sets the initial normal-mode views and the text of the enter button.
            StatisticsReporter.reportUnbindAccountList(accounts);
            EventCenter.getInstance().register(EventId.ON_UNBIND_ACCOUNT, this);
            EventCenter.getInstance().register(EventId.ON_UNBIND_LOGIN_ACCOUNT, this);
            setUnbindMode(false);
        } else {
            // Nothing to verify, so the page closes immediately.
            finish();
        }
    }

    /**
     * Returns to normal mode; the adapter null check matters because the back listener is attached
     * before the adapter exists.
     */
    private void exitUnbindMode() {
        isUnbindMode = false;
        if (adapter != null) {
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        }
        setUnbindMode(false);
    }

    /**
     * Orders the list as: login accounts (f_isLoginUin == 1), then other verified accounts, then
     * unverified ones. Example: [X (0, unverified), Y (1), Z (0, verified)] becomes [Y, Z, X].
     * Roles with any other f_isLoginUin value are dropped.
     */
    private void initAccountList(List<Role> reLoginAccount) {
        if (reLoginAccount != null && !reLoginAccount.isEmpty()) {
            for (Role role : reLoginAccount) {
                if (role.f_isLoginUin == 1) {
                    accounts.add(role);
                }
            }

            //  已经验证过的的帐号
            for (int i = 0; i < reLoginAccount.size(); i++) {
                if (reLoginAccount.get(i).f_isLoginUin == 0) {
                    if (reLoginAccount.get(i).f_hasVerified == 1) {
                        accounts.add(reLoginAccount.get(i));
                    }
                }
            }

            //  未验证
            for (int i = 0; i < reLoginAccount.size(); i++) {
                if (reLoginAccount.get(i).f_isLoginUin == 0) {
                    if (reLoginAccount.get(i).f_hasVerified == 0) {
                        accounts.add(reLoginAccount.get(i));
                    }
                }
            }

            //  验证登录态
            for (int i = 0; i < accounts.size(); i++) {
                if (TgtUtils.isRoleLoginValid(getApplicationContext(), accounts.get(i))) {
                    accounts.get(i).f_hasVerified = 1;
                } else {
                    accounts.get(i).f_hasVerified = 0;
                }
            }
        }
    }

    /**
     * Shows one of two view sets for normal or unbind mode, then updates the enter button in
     * either mode. The parameter shadows the field of the same name.
     */
    private void setUnbindMode(boolean isUnbindMode) {
        if (isUnbindMode) {
            goToMainButton.setVisibility(View.GONE);
            unBindButton.setVisibility(View.VISIBLE);
            unBindTips.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            if (leftFunctionView != null) {
                leftFunctionView.setVisibility(View.GONE);
            }

            setTitle("已绑定的账号");

            View backView = findViewById(AppResources.ViewIds.back);
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
            }

            //  删除
            List<Role> roles = new ArrayList<>();
            if (!accounts.isEmpty()) {
                for (int i = 0; i < accounts.size(); i++) {
                    if (accounts.get(i).isChoosed) {
                        roles.add(accounts.get(i));
                    }
                }
            }

            if (roles.isEmpty()) {
                unBindButton.setEnabled(false);
            } else {
                unBindButton.setEnabled(true);
            }
        } else {
            goToMainButton.setVisibility(View.VISIBLE);
            unBindButton.setVisibility(View.GONE);
            unBindTips.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
            if (leftFunctionView != null) {
                leftFunctionView.setVisibility(View.VISIBLE);
            }

            setTitle("需验证的账号");

            View backView = findViewById(AppResources.ViewIds.back);
            if (backView != null) {
                backView.setVisibility(View.INVISIBLE);
            }
        }

        // The enter button is enabled, and its label changed, only when every account is verified.
        if (AccountChecker.isAllVerified(accounts)) {
            goToMainButton.setEnabled(true);
            goToMainButton.setText("进入");
        } else {
            goToMainButton.setEnabled(false);
            goToMainButton.setText("请完成全部绑定账号的验证");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (waitingWechatAuth) {
            hideProgress();
            waitingWechatAuth = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(EventId.ON_UNBIND_ACCOUNT, this);
        EventCenter.getInstance().unregister(EventId.ON_UNBIND_LOGIN_ACCOUNT, this);
    }

    /**
     * The empty body swallows the back press, so the page can be left only through its buttons or
     * a finish call.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Request 100 returns an "account_name" that must equal the stored "verify_account" to count
     * as verified. Requests 1201 and 1202 carry the QQ quick-login result, where -1 equals
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                String username = data.getStringExtra("account_name");
                String verifyAccount = GlobalPrefs.getInstance().getString("verify_account");
                if (!verifyAccount.equals(username)) {
                    TGTToast.showToast("账号验证错误，请重新验证");
                } else {
                    updateAccountStatus(username, 1);
                }

                setUnbindMode(false);
            }
        }

        // QQ 快速登录的返回
        if (requestCode == 1201 || requestCode == 1202) {
            if (-1 == resultCode) {
                // The listener is attached before the result data is handed over, so that the
                // helper's callback reaches this activity.
                LoginHelper.getInstance().getLoginHelper().SetListener(qqLoginListener);
                int retcode = LoginHelper.getInstance().getLoginHelper().onQuickLoginActivityResultData(LoginHelper.createQuickLoginParam(), data);
                // Any return other than -1001 is shown as a failure with the progress hidden; with
                // -1001 the progress stays until qqLoginListener fires.
                if (-1001 != retcode) {
                    TGTToast.showToast("获取登录信息失败 ret = " + retcode);
                    hideProgress();
                }
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Rebuilds `accounts`. With hasVerified 1, the matching role is marked verified and every role
     * in the list is written to RoleStorage. With 0, the matching role is dropped and nothing is
     * stored. Uins are compared as f_uin + "", so a null uin compares as "null". An empty openId
     * skips the rebuild but still refreshes the buttons.
     */
    private void updateAccountStatus(String openId, int hasVerified) {
        if (!TextUtils.isEmpty(openId)) {
            List<Role> oldAccounts = new ArrayList<>();
            for (Role role : accounts) {
                if (hasVerified == 1) {
                    if (openId.equals(role.f_uin + "")) {
                        role.f_hasVerified = 1;
                    }
                } else {
                    if (openId.equals(role.f_uin + "")) {
                        continue;
                    }
                }

                if (hasVerified == 1) {
                    RoleStorage.getInstance().addOrUpdate(role);
                }

                oldAccounts.add(role);
            }

            accounts.clear();
            accounts.addAll(oldAccounts);

            // When the last account is removed the page closes and a login check is scheduled.
            // Example: [A, B] with ("A", 0) gives [B]; then ("B", 0) gives [] and the page
            // finishes.
            if (accounts.size() == 0) {
                finish();
                TgtUtils.scheduleLoginCheck();
            } else {
                for (int i = 0; i < accounts.size(); i++) {
                    if (accounts.get(i).f_hasVerified == 0) {
                        //  存在没有验证的账号
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        // setUnbindMode below runs last, so in unbind mode its selection-based enabling replaces
        // this value.
        if (!AccountChecker.isAllVerified(accounts)) {
            unBindButton.setEnabled(true);
        } else {
            unBindButton.setEnabled(false);
        }

        // Reapplies the current mode so the buttons and title match the new list.
        setUnbindMode(isUnbindMode);
    }

    @Override
    public void eventProc(EventId id, final Object data) {
        // The event data is the uin of the unbound account; it is removed on the UI thread.
        if (id == EventId.ON_UNBIND_ACCOUNT) {
            if (data != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAccountStatus((String) data, 0);
                    }
                });
            }
        } else if (id == EventId.ON_UNBIND_LOGIN_ACCOUNT) {
            //  绑定/解绑账号后返回到登陆界面
            finish();
        }
    }

    //  二次确认
    public void showUnbindDialog(final List<Role> roles) {
        // Builds the uin list from the selected roles, skipping empty uins (e.g. "111", "", "222"
        // gives "111|222"), and sends it in one UnbindUinScene when the colored confirm button is
        // tapped.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(getString(AppResources.StringIds.tips));
        dialog.setMessage(String.format("解除绑定将删除所属账号下的角色，确定要解除绑定吗？"));

        final SpannableStringBuilder console = new SpannableStringBuilder("确定");
        final List<String> uins = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            if (!TextUtils.isEmpty(roles.get(i).f_uin)) {
                uins.add(roles.get(i).f_uin);
            }
        }
        final String uinsJoined = TextUtils.join("|", uins.toArray());

        console.setSpan(new ForegroundColorSpan(GameEnv.getInstance().getContext().getResources().getColor(AppResources.ColorIds.c2)), 0, console.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setRightText(console);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress(getString(AppResources.StringIds.login_unbinding));

                StatisticsReporter.reportUnbindStart(uinsJoined + "");

                final UnbindUinScene scene = new UnbindUinScene(uinsJoined);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int retCode, final int retSubCode, final String retMsg, final JSONObject jsonResp, final Object data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                final boolean success = retCode == 0 && retSubCode == 0;
                                if (success) {
                                    // Syncs the local store with the server's account list first,
                                    // then drops the roles from this page. removeAccounts may
                                    // already finish the activity if the list empties.
                                    syncBoundAccounts(jsonResp);
                                    removeAccounts(roles);
                                    if (!TextUtils.isEmpty(uinsJoined)) {
                                        String currentUin = GlobalPrefs.getInstance().getString("account_name");
                                        // If the stored current account was among those unbound,
                                        // the user is logged out and the page closes.
                                        if (uins.contains(currentUin)) {
                                            new LogoutHelper().logout(ReLoginActivity.this);

                                            finish();
                                        }
                                    }

                                    for (Role role : roles) {
                                        if (role != null) {
                                            AccountMgr.getInstance().delBindedAccountInfo(role.f_uin);
                                        }
                                    }

                                    StatisticsReporter.reportUnbindSuccess(uinsJoined + "");
                                } else {
                                    showToast(retMsg + "");
                                    StatisticsReporter.reportUnbindFailure(uinsJoined + "", retCode, retSubCode, retMsg, jsonResp);
                                }
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        });
        dialog.show(getSupportFragmentManager(), "unbind_sub_account");
    }

    /**
     * Makes one updateAccountStatus call per role, so the list and buttons are refreshed once per
     * removed account.
     */
    private void removeAccounts(List<Role> unBindRoles) {
        if (unBindRoles != null && !unBindRoles.isEmpty()) {
            for (int i = 0; i < unBindRoles.size(); i++) {
                updateAccountStatus(unBindRoles.get(i).f_uin + "", 0);
            }
        }
    }

    //  最少保留一个登陆账号
    private void showKeepOneAccountDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setMessage("请至少保留一个登陆账号");
        dialog.setCancelable(false);
        dialog.setSingleButton(true);
        dialog.setTitleVisibility(View.GONE);

        dialog.setLeftText("知道了");
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "tip_dialog");
    }

    /**
     * Reads the "data" array of {gameId, uin, ...} entries and upserts each parsed account. Then,
     * for every game seen, it deletes local accounts (and their roles) that the server did not
     * list, deletes duplicate uins, and finally resets the game selection flags. An empty or
     * missing array changes nothing. Entries that throw are skipped silently.
     */
    private void syncBoundAccounts(final JSONObject jsonResp) {
        if (jsonResp != null) {
            JSONArray data = jsonResp.optJSONArray("data");

            List<Role> accountList = new ArrayList<>();
            Set<Integer> gameIds = new HashSet<>();
            Map<Integer, Set<String>> remoteAccount = new HashMap<>();
            if (data != null && data.length() > 0) {
                for (int index = 0; index < data.length(); index++) {
                    try {
                        JSONObject jsonData = data.getJSONObject(index);
                        int gameId = jsonData.optInt("gameId");
                        String uin = jsonData.optString("uin");
                        // The gameId is recorded even when uin is empty, so a game that appears
                        // only with empty uins has no remote set and all of its local accounts are
                        // deleted below. Example: [{10, "a"}, {20, ""}] keeps only "a" for game 10
                        // and clears game 20.
                        gameIds.add(gameId);
                        if (!TextUtils.isEmpty(uin)) {
                            Role account = RoleParser.parseAccount(jsonData);
                            accountList.add(account);
                            if (remoteAccount.containsKey(gameId)) {
                                remoteAccount.get(gameId).add(uin);
                            } else {
                                Set<String> set = new HashSet<>();
                                set.add(uin);
                                remoteAccount.put(gameId, set);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                if (accountList.size() > 0) {
                    RoleStorage.getInstance().addOrUpdateList(accountList);
                }

                //  删除本地数据库存在，单远端不存在的数据
                List<Role> delDatas = new ArrayList<>();
                for (Integer gameId : gameIds) {
                    List<Role> localAccounts = RoleManager.getInstance().getAccountsByGameId(gameId);
                    for (Role localAccount : localAccounts) {
                        if (!remoteAccount.containsKey(gameId)) {
                            delDatas.add(localAccount);
                        } else {
                            if (!remoteAccount.get(gameId).contains(localAccount.f_uin)) {
                                delDatas.add(localAccount);
                            }
                        }
                    }
                }

                if (delDatas.size() > 0) {
                    for (Role role : delDatas) {
                        // The roles stored under each stale account are deleted before the account
                        // rows themselves.
                        List<Role> list = RoleManager.getInstance().getRoleByGameIdAndUin(role.f_gameId, role.f_uin);
                        if (list != null && list.size() > 0) {
                            RoleStorage.getInstance().delList(list);
                        }
                    }
                    RoleStorage.getInstance().delList(delDatas);
                }

                //  删除本地重复插入的数据
                List<Role> delCacheData = new ArrayList<>();
                for (Integer gameId : gameIds) {
                    List<Role> localAccounts = RoleManager.getInstance().getAccountsByGameId(gameId);
                    Set<String> uniqueAccounts = new HashSet<>();
                    // For each uin, the first row in the order getAccountsByGameId returns is
                    // kept; later rows with the same uin are deleted.
                    for (Role localAccount : localAccounts) {
                        if (uniqueAccounts.contains(localAccount.f_uin)) {
                            delCacheData.add(localAccount);
                        } else {
                            uniqueAccounts.add(localAccount.f_uin);
                        }
                    }
                }

                if (delCacheData.size() > 0) {
                    RoleStorage.getInstance().delList(delCacheData);
                }

                //  更新gameinfo
                if (gameIds.size() > 0) {
                    List<GameItem> games = GameStorage.getInstance().getAllItem();
                    Map<Integer, GameItem> gameInfoMap = new HashMap<>();
                    for (GameItem gameInfo : games) {
                        // Selection is reset for each game: under the CF flag only game 1001 stays
                        // selected, under the DNF flag every game does, and under the gather flag
                        // only 1002 does. Every game in the response is then selected.
                        gameInfo.f_isSelected = false;
                        if (GameManager.getInstance().isCFIP() && gameInfo.f_gameId == 1001) {
                            gameInfo.f_isSelected = true;
                        } else if (GameManager.getInstance().isDNFIP()) {
                            gameInfo.f_isSelected = true;
                        } else if (GameManager.getInstance().isGatherGame() && gameInfo.f_gameId == 1002) {
                            gameInfo.f_isSelected = true;
                        }

                        gameInfoMap.put(gameInfo.f_gameId, gameInfo);
                    }

                    for (int gameId : gameIds) {
                        GameItem gameInfo = gameInfoMap.get(gameId);
                        if (gameInfo != null) {
                            gameInfo.f_isSelected = true;
                        }
                    }

                    GameStorage.getInstance().addOrUpdateList(games);
                    GameManager.getInstance().updateGames();
                }
            }
        }
    }

    /**
     * The flag is set before the request so that onResume can tell an auth is pending. The auth
     * callback reads wechatRole to know which account to validate.
     */
    private void startWechatLogin(Role role) {
        showProgress(getString(AppResources.StringIds.login_loading));
        waitingWechatAuth = true;
        TgtUtils.requestWxLogin(wechatAuthListener);
        wechatRole = role;
    }

    private void startQqLogin() {
        showProgress(getString(AppResources.StringIds.login_loading));
        // -2001 and -2000 are treated as a started login, and the progress stays until
        // onActivityResult; any other code is shown and the progress hidden.
        int ret = LoginHelper.getInstance().getLoginHelper().quickLogin(this, ApiConfig.timeout, 1, DeviceInfo.getInstance().getAppVersionName(), null);
        if (-2001 != ret && -2000 != ret) {
            TGTToast.showToast("QQ登录失败 ret = " + ret);
            hideProgress();
        }
    }

    /**
     * Returns false for a null or empty list, and skips null entries and entries with a null uin.
     */
    private static boolean containsCurrentAccount(List<Role> accounts) {
        if (accounts != null && !accounts.isEmpty()) {
            String currentUin = GlobalPrefs.getInstance().getString("account_name");
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i) != null && accounts.get(i).f_uin != null) {
                    if (accounts.get(i).f_uin.equals(currentUin)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void clearQqLoginData(String uin) {
        LoginHelper.getInstance().getLoginHelper().ClearUserLoginData(uin, ApiConfig.timeout);
    }

    /**
     * Shown after the SDK rejects a stored QQ login and its local data has been cleared.
     */
    private void showLoginExpiredDialog(String uin) {
        new AlertDialog.Builder(this).setTitle("登录失败").setMessage(uin + "的登录信息已失效，请重新登录").setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

}
