/*
 * Shows the accounts bound under one game id and lets the user add QQ, WeChat or Steam accounts or
 * unbind selected ones. At creation, stored rows are loaded into roleList, which the adapter
 * displays. A server account request then appends any uins not already listed. Adding goes through
 * a login flow that ends in bindAccount, and its callback either refreshes the list or, on a
 * conflict code, offers an overwrite retry. Unbinding sends the selected uins joined by "|", syncs
 * local account, role and game storage from the response, and removes the rows from the list. Edit
 * mode, the progress indicator and loginInProgress are shared by these callbacks.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.SafeClickListener;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.AccountInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddGameUinScene;
import com.tencent.gamehelper.netscene.AllUinScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UnbindUinScene;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.login.LoginAuthCallback;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers as an EventListener2 so that a Steam add event (ON_STG_STEAM_ADD) raised elsewhere
 * refreshes this list. Many results arrive in network or login callbacks that move UI work onto
 * the main thread.
 */
public class MyAccountManageActivity extends BaseActivity implements EventListener2 {
    private static final String TAG = MyAccountManageActivity.class.getSimpleName();

    private TextView doUnbindButton;
    private LinearLayout bottomLayout;
    private TextView addQqButton;
    private TextView addWxButton;
    private LinearLayout addSteamLayout;
    private ListView accountListView;
    /**
     * Starts at -1 and is set to 1002 in initAdapter, which runs before loadAccounts and before
     * any bindAccount call reads it.
     */
    private int gameId = -1;
    private AccountRoleAdapter accountAdapter;
    /**
     * With 1, the title function view toggles edit mode. With any other value, selection is always
     * on and that view only closes the screen. It comes from the MODE_TYPE extra and defaults to
     * 1.
     */
    private int modeType = 1;
    /**
     * The adapter gets this same list instance, so every update mutates it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    private List<Role> roleList = new ArrayList<>();
    private boolean editMode = false;
    /**
     * Set when WeChat auth starts. If it is still set when onResume runs, onResume hides the
     * progress so the spinner does not stay up when no auth callback cleared it.
     */
    private boolean loginInProgress;
    private EventRegistrar eventRegistry;
    /**
     * Does nothing when context is null. The mode is passed in the MODE_TYPE extra that onCreate
     * reads.
     */
    public static void launch(Context context, int mode) {
        if (context != null) {
            Intent intent = new Intent(context, MyAccountManageActivity.class);
            intent.putExtra("MODE_TYPE", mode);
            context.startActivity(intent);
        }
    }

    /**
     * Order matters: the layout must be set before initViews finds views, initAdapter needs
     * accountListView and sets gameId, and loadAccounts reads that gameId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已绑定账号");
        if (getIntent() != null) {
            modeType = getIntent().getIntExtra("MODE_TYPE", 1);
        }
        TextView rightText = getFunctionView();
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until the adapter exists.
                if (accountAdapter != null) {
                    if (modeType == 1) {
                        // Entering edit mode turns on row selection and relabels the view "完成".
                        // Leaving it turns selection off and restores "管理账号".
                        if (!editMode) {
                            editMode = true;
                            accountAdapter.setChoosing(true);
                            rightText.setText("完成");
                            // updateBottomBar at the end of this branch recomputes the enabled
                            // state from roleList, so the value set here does not last.
                            if (!AccountChecker.hasSelectedRoles(roleList)) {
                                doUnbindButton.setEnabled(true);
                            } else {
                                doUnbindButton.setEnabled(false);
                            }
                            //点击管理账号
                            StatisticsReporter.reportEventId("501", "23221");
                        } else {
                            editMode = false;
                            accountAdapter.setChoosing(false);
                            rightText.setText("管理账号");
                        }
                        // Swaps the add-button bar for the unbind button, or back again, to match
                        // the new editMode.
                        updateBottomBar(editMode);
                    } else {
                        finish();
                    }
                }
            }
        });
        setContentView(AppResources.LayoutIds.activity_my_account_manage);
        initViews();
        initAdapter();
        loadAccounts();
        // refreshModeUi below calls updateBottomBar, which sets the enabled state again from
        // roleList.
        if (!AccountChecker.hasSelectedRoles(roleList)) {
            doUnbindButton.setEnabled(false);
        } else {
            doUnbindButton.setEnabled(true);
        }
        refreshModeUi();
        // Registered after the views and adapter exist, so a refresh triggered by the event has
        // them ready. onDestroy unregisters it.
        eventRegistry = new EventRegistrar();
        eventRegistry.register(EventId.ON_STG_STEAM_ADD, this);
    }

    //更新布局
    private void refreshModeUi(){
        // Applies the starting layout for modeType. Mode 1 starts outside edit mode. Any other
        // mode starts with selection on and the unbind button shown.
        if(modeType != 1){
            getFunctionView().setText("完成");
            updateBottomBar(true);
            if(null != accountAdapter){
                accountAdapter.setChoosing(true);
            }
        }else{
            getFunctionView().setText("管理账号");
            updateBottomBar(false);
            if(null != accountAdapter){
                accountAdapter.setChoosing(false);
            }
        }
    }

    /**
     * Wires the unbind button and the three add entries. All three add entries share
     * addButtonListener, which tells them apart by view id.
     */
    private void initViews() {
        accountListView = findViewById(AppResources.ViewIds.account_list);
        addQqButton = findViewById(AppResources.ViewIds.tv_add_qq_btn);
        addWxButton = findViewById(AppResources.ViewIds.tv_add_wx_btn);
        addSteamLayout = findViewById(AppResources.ViewIds.add_steam_layout);
        bottomLayout = findViewById(AppResources.ViewIds.bottom_layout);
        doUnbindButton = findViewById(AppResources.ViewIds.do_unbind_btn);
        doUnbindButton.setOnClickListener(new SafeClickListener() {

            @Override
            protected void onSafeClick(View v) {
                // Collects the rows whose isChoosed flag is set, in list order.
                List<Role> accounts = new ArrayList<>();
                if (!roleList.isEmpty()) {
                    for (int i = 0; i < roleList.size(); i++) {
                        if (roleList.get(i).isChoosed) {
                            accounts.add(roleList.get(i));
                        }
                    }
                    // Selecting every row opens the keep-one dialog instead of unbinding. For
                    // example, 3 of 3 chosen shows the dialog, while 2 of 3 opens the unbind
                    // dialog with those 2. With none chosen in a non-empty list, showUnbindDialog
                    // gets an empty list. An empty roleList only reports the statistics event.
                    if (accounts.size() == roleList.size() && !accounts.isEmpty()) {
                        showKeepOneAccountDialog();
                    } else {
                        showUnbindDialog(accounts);
                    }
                }
                //管理账号中·点击解除绑定
                StatisticsReporter.reportEventId("501", "23222");
            }
        });
        addWxButton.setOnClickListener(addButtonListener);
        addQqButton.setOnClickListener(addButtonListener);
        addSteamLayout.setOnClickListener(addButtonListener);
    }

    /**
     * In edit mode the add bar is hidden and the unbind button shown; outside edit mode the
     * reverse. Either way the button is enabled only when
     * AccountChecker.hasSelectedRoles(roleList) is true.
     */
    private void updateBottomBar(boolean editModeOn) {
        if (editModeOn) {
            bottomLayout.setVisibility(View.GONE);
            doUnbindButton.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            doUnbindButton.setVisibility(View.GONE);
        }
        if (!AccountChecker.hasSelectedRoles(roleList)) {
            doUnbindButton.setEnabled(false);
        } else {
            doUnbindButton.setEnabled(true);
        }
    }

    /**
     * fetchAccountList only sends a request. Its response later appends to roleList and notifies
     * accountAdapter on the UI thread.
     */
    private void initAdapter() {
        gameId = 1002;
        fetchAccountList();
        accountAdapter = new AccountRoleAdapter(this, roleList, selectionListener);
        accountListView.setAdapter(accountAdapter);
    }

    /**
     * onRoleSelected does nothing. onRolesChanged ignores its argument and recomputes the unbind
     * button state from roleList.
     */
    private RoleSelectListener selectionListener = new RoleSelectListener() {
        @Override
        public void onRoleSelected(Role role) {
        }

        @Override
        public void onRolesChanged(List<Role> accounts) {
            // 设置按钮是否可用
            if (!AccountChecker.hasSelectedRoles(roleList)) {
                doUnbindButton.setEnabled(false);
            } else {
                doUnbindButton.setEnabled(true);
            }
        }
    };

    /**
     * The immediate notifyDataSetChanged redraws the current list. Uins that the server reports
     * later are appended when the fetch response arrives.
     */
    private void refreshAccountViews() {
        fetchAccountList();
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * The URL and the proxy flag both come from GlobalPrefs. An empty URL only logs an error and
     * opens nothing.
     */
    private void openSteamBindPage() {
        String steamBindUrl = GlobalPrefs.getInstance().getString("STEAM_BIND_URL");
        boolean useProxy = GlobalPrefs.getInstance().getBoolean("STEAM_BING_USEPROXY", false);
        if (!TextUtils.isEmpty(steamBindUrl)) {
            WebViewActivity.startWithProxy(this, steamBindUrl, useProxy);
        } else {
            TLog.e(TAG, "服务器下发steam的Url为空！");
        }
    }

    /**
     * If the loading string lookup throws, the literal default text is kept. Return codes -2001
     * and -2000 count as a started login and leave the progress showing. Any other code shows a
     * toast with the code and hides the progress.
     */
    private void quickLoginQq() {
        String loadingText = "登录中...";
        try {
            loadingText = getString(AppResources.StringIds.login_loading);
        } catch (Exception e) {
        }
        showProgress(loadingText);
        TLog.d(TAG, "appid:" + ApiConfig.timeout);
        int resultCode = LoginHelper.getInstance().getLoginHelper().quickLogin(this, ApiConfig.timeout, 1L, DeviceInfo.getInstance().getAppVersionName(), null);
        // onActivityResult handles request codes 1201 and 1202 by passing the returned data back
        // to the same login helper.
        if (-2001 != resultCode && -2000 != resultCode) {
            TGTToast.showToast("QQ登录失败 ret = " + resultCode);
            hideProgress();
        }
    }
    /**
     * The result arrives in wxLoginListener. loginInProgress lets onResume clear the progress if
     * no callback does.
     */
    private void wxLogin() {
        showProgress(getString(AppResources.StringIds.login_loading));
        loginInProgress = true;
        TgtUtils.requestWxLogin(wxLoginListener);
    }

    /**
     * Type 1 sends the uin with two tickets, each replaced by "" when missing. Type 2 sends the
     * string in the third slot with an empty uin. Other types send nothing. setObject keeps the
     * value and type so netCallback can retry after a conflict.
     */
    private void bindAccount(String uin, int accountType, boolean isOverwrite) {
        // A type 1 bind sends two tickets read by the uin string with different arguments, and a
        // null ticket becomes "". Sending is asynchronous and the outcome reaches netCallback.
        if (accountType == 1) {
            Ticket ticketA2 = TokenUtils.fetchTicket(uin + "", 64);
            Ticket ticketSession = TokenUtils.fetchTicket(uin + "", 4096);

            AddGameUinScene addUinScene = new AddGameUinScene(gameId, uin, null == ticketA2 ? "" : util.buf_to_string(ticketA2._sig), null == ticketSession ? "" : new String(ticketSession._sig), isOverwrite, accountType);
            addUinScene.setCallback(netCallback);
            addUinScene.setObject(new Object[]{uin, accountType});
            SceneCenter.getInstance().send(addUinScene);
        } else if (accountType == 2) {
            // Callers pass a WeChat auth code as the uin for type 2, from resp.code or the
            // WX_AUTH_CODE extra, so the code goes in the third constructor slot.
            AddGameUinScene addUinScene = new AddGameUinScene(gameId, "", uin, "", isOverwrite, accountType);
            addUinScene.setCallback(netCallback);
            addUinScene.setObject(new Object[]{uin, accountType});
            SceneCenter.getInstance().send(addUinScene);
        }
    }

    /**
     * 网络回包
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        // Failure and success are checked separately. The conflict dialog is built and shown
        // directly in this callback.
        @Override
        public void onNetEnd(final int flag, final int errCode, final String errMsg, JSONObject responseObj, final Object doScene) {
            if (flag != 0 || errCode != 0) {
                // Codes -30246 and -30005 both open the overwrite dialog. Any other failure code
                // shows errMsg as a toast.
                switch (errCode) {
                    //该账号已绑定到其他登录账号
                    case -30246:
                    case -30005: {
                        // Reads the array stored by bindAccount's setObject. For a type 2 bind
                        // this string is the WeChat auth code, not a numeric uin.
                        final String uin = (String) ((Object[]) doScene)[0];
                        // doScene carries the string and the account type passed to setObject.
                        final int type = (Integer) ((Object[]) doScene)[1];
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setTitle("绑定提醒");
                        dialog.setMessage("该账号已绑定到另外一个登录账号，是否确定解绑并添加?");
                        dialog.setRightText("确定");
                        dialog.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 设置成需要覆盖
                                if (type == 2) {
                                    // 如果是微信号需要先登录
                                    showProgress(getString(AppResources.StringIds.login_loading));
                                    // For WeChat, the retry requests a new auth and binds with the
                                    // newly returned code, with overwrite set. It does not reuse
                                    // the string held in doScene.
                                    loginInProgress = true;
                                    TgtUtils.requestWxLogin(new LoginAuthCallback() {
                                        @Override
                                        public void onAuthSuccess(SendAuth.Resp resp) {
                                            loginInProgress = false;
                                            hideProgress();
                                            if (resp != null) {
                                                final String authCode = resp.code;
                                                // An empty code shows the login_exp message and
                                                // binds nothing. A null resp only hides the
                                                // progress.
                                                if (TextUtils.isEmpty(authCode)) {
                                                    showToast(getString(AppResources.StringIds.login_exp));
                                                } else {
                                                    bindAccount(authCode, type, true);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAuthFailure(SendAuth.Resp resp) {
                                            loginInProgress = false;
                                            hideProgress();
                                            showToast("登录账号失败");
                                        }
                                    });
                                } else {
                                    // QQ retries with the same uin and overwrite set to true.
                                    bindAccount(uin, type, true);
                                }
                                // Closes right after the retry starts. For WeChat that is before
                                // the auth result returns.
                                dialog.dismiss();
                            }
                        });
                        // Declining removes the locally stored bound-account info under the string
                        // from doScene, which is the auth code for a type 2 bind.
                        dialog.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //删除本地关联的账号信息
                                AccountMgr.getInstance().delBindedAccountInfo(uin);
                                dialog.dismiss();
                            }
                        });
                        dialog.show(getSupportFragmentManager(),"show_unbind_dialog");
                    }
                    break;
                    default:
                        showToast(errMsg + "");
                        break;
                }
            }

            // On success the list refresh runs on the UI thread, while the game tab event is
            // posted directly from this callback.
            if (flag == 0 && errCode == 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        refreshAccountViews();
                    }
                });
                EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, null);
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Clears a WeChat progress indicator that no auth callback dismissed, for example when the
        // user comes back to this screen.
        if (loginInProgress) {
            hideProgress();
            loginInProgress = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not RESULT_OK just hides the progress.
        if (requestCode == 1201 || requestCode == 1202) {
            if (Activity.RESULT_OK == resultCode) {
                // The listener must be attached before the data is parsed so that qqLoginListener
                // receives onQuickLogin. Each of its callbacks detaches it again.
                LoginHelper.getInstance().getLoginHelper().SetListener(qqLoginListener);
                int resultCode1 = LoginHelper.getInstance().getLoginHelper().onQuickLoginActivityResultData(LoginHelper.createQuickLoginParam(), data);
                // -1001 means the result is still being processed and the listener will hide the
                // progress. Any other code shows a toast and hides it now.
                if (-1001 != resultCode1) {
                    TGTToast.showToast("获取登录信息失败 ret = " + resultCode1);
                    hideProgress();
                }
            } else {
                hideProgress();
            }
        }

        // Request 100 returns a REQUEST_TYPE from another screen. Type 1 binds a QQ account and
        // type 2 a WeChat auth code. Any other type, or a missing intent, is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            int type = data.getIntExtra("REQUEST_TYPE", -1);
            if (type == 1) {
                String qqUin = data.getStringExtra("account_name");
                String accountStr = "";
                WtloginHelper helper = new WtloginHelper(getApplicationContext());
                List<WloginLoginInfo> infos = helper.GetAllLoginInfo();
                if (infos != null) {
                    // Maps the returned account name to its numeric uin through the stored login
                    // infos, and the last match wins. For example, account_name "abc" with an info
                    // whose mAccount is "abc" and mUin 12345 binds "12345". With no match, the raw
                    // name is bound.
                    for (WloginLoginInfo loginInfo : infos) {
                        accountStr = qqUin.equals(loginInfo.mAccount) ? loginInfo.mUin + "" : accountStr;
                    }
                }
                qqUin = TextUtils.isEmpty(accountStr) ? qqUin : accountStr;
                bindAccount(qqUin, type, false);
            } else if (type == 2) {
                String wxTokenUin = data.getStringExtra("WX_AUTH_CODE");
                if (!TextUtils.isEmpty(wxTokenUin)) {
                    bindAccount(wxTokenUin, type, false);
                } else {
                    showToast("添加失败，请稍候重试");
                }
            }
        }
    }

    /**
     * An anonymous WtloginHelper subclass used only as a listener. Both overrides first detach it
     * from the shared login helper so later logins do not reach this screen.
     */
    private WtloginListener qqLoginListener = new WtloginHelper(GameEnv.getInstance().getContext()) {
        @Override
        public void OnException(ErrMsg errMsg, int ret, WUserSigInfo tempUserSigInfo) {
            LoginHelper.getInstance().getLoginHelper().SetListener(null);
            hideProgress();
            // -1026 gets a network message. Otherwise the SDK message is shown only when errMsg is
            // non-null.
            if (-1026 == ret) {
                showToast("网络连接失败，请检测网络设置");
            } else if (errMsg != null) {
                showToast("登录失败：" + errMsg.getMessage());
            }
        }

        @Override
        public void onQuickLogin(String uin, QuickLoginParam localParam, int ret, ErrMsg errMsg) {
            LoginHelper.getInstance().getLoginHelper().SetListener(null);
            if (ret != 0) {
                hideProgress();
                // For codes that util.shouldKick accepts, the stored login data for that uin is
                // cleared and the expired dialog names the uin.
                if (util.shouldKick(ret)) {
                    clearLoginData(uin);
                    showLoginExpiredDialog(uin);
                } else if (-1026 == ret) {
                    showToast("网络连接失败，请检测网络设置");
                } else if (errMsg != null) {
                    showToast("登录失败：" + errMsg.getMessage());
                }
            } else {
                // On success, the failure flag stored under "LOGIN_STATE_FAILURE_" plus the uin is
                // reset. The uin is then bound as type 1 without overwrite.
                GlobalPrefs.getInstance().putBoolean("LOGIN_STATE_FAILURE_" + uin, false);
                WloginSimpleInfo wloginSimpleInfo = new WloginSimpleInfo();
                LoginHelper.getInstance().getLoginHelper().GetBasicUserInfo(uin, wloginSimpleInfo);
                hideProgress();
                bindAccount(uin, 1, false);
            }
        }
    };

    /**
     * A single "确定" button only dismisses the dialog. Nothing else happens when it closes.
     */
    private void showLoginExpiredDialog(String uin) {
        new AlertDialog.Builder(this)
                .setTitle("登录失败")
                .setMessage(uin + "的登录信息已失效，请重新登录")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Passes the same ApiConfig.timeout value that quickLoginQq gives the login helper.
     */
    private void clearLoginData(String uin) {
        LoginHelper.getInstance().getLoginHelper().ClearUserLoginData(uin, ApiConfig.timeout);
    }

    /**
     * Rows with an empty f_uin are left out of the request. For example, uins "111" and "222" are
     * sent as "111|222". An empty selection sends an empty string.
     */
    public void showUnbindDialog(List<Role> accounts) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(getString(AppResources.StringIds.tips));
        dialog.setMessage(String.format("解除绑定将删除所属账号下的角色，确定要解除绑定吗？"));
        SpannableStringBuilder sb = new SpannableStringBuilder("确定");
        List<String> uins = new ArrayList<>();
        //获取需要解绑的账号列表
        for (int i = 0; i < accounts.size(); i++) {
            if (!TextUtils.isEmpty(accounts.get(i).f_uin)) {
                uins.add(accounts.get(i).f_uin);
            }
        }
        //用“|”拼接需要解绑的账号
        final String unBindInfoStr = TextUtils.join("|", uins.toArray());
        // Only the right button label gets color c16, spanning its whole length.
        ForegroundColorSpan span = new ForegroundColorSpan(GameEnv.getInstance().getContext().getResources().getColor(AppResources.ColorIds.c16));
        sb.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setRightText(sb);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the progress appears. The request is sent only after
                // the user confirms.
                dialog.dismiss();
                showProgress(getString(AppResources.StringIds.login_unbinding));
                StatisticsReporter.reportUnbindStart(unBindInfoStr + "");
                UnbindUinScene unbindUinScene = new UnbindUinScene(unBindInfoStr);
                unbindUinScene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject root, Object doScene) {
                        // All response handling, including storage and list changes, runs on the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();

                                // On success, local storage is synced from the response first.
                                // Then every row whose uin is among the unbound uins is
                                // dropped.
                                if (flag == 0 && errCode == 0) {
                                    syncAccountsFromServer(root);
                                    for (Role account : accounts) {
                                        if (null != account) {
                                            AccountMgr.getInstance().delBindedAccountInfo(account.f_uin);
                                            // loadAccounts reads the stored row, so it goes too.
                                            Role stored = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, account.f_uin);
                                            if (null != stored) {
                                                RoleStorage.getInstance().del(stored);
                                            }
                                        }
                                    }
                                    // Removes rows from the in-memory list by uin, so every row
                                    // sharing an unbound uin goes, and rows skipped for an empty
                                    // f_uin stay.
                                    Iterator<Role> it = roleList.iterator();
                                    while (it.hasNext()) {
                                        Role account = it.next();
                                        if (uins.contains(account.f_uin)) {
                                            it.remove();
                                        }
                                    }
                                    // Tells the game tab to refresh and redraws the list before
                                    // any logout check.
                                    EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, null);
                                    accountAdapter.notifyDataSetChanged();

                                    // If the unbound uins include the stored account_name, the
                                    // current login was unbound, so the user is logged out and the
                                    // screen closes.
                                    if (!TextUtils.isEmpty(unBindInfoStr) && uins.contains(GlobalPrefs.getInstance().getString("account_name"))) {//解绑当前登录账号
                                        LogoutHelper logoutHelper = new LogoutHelper();
                                        logoutHelper.logout(MyAccountManageActivity.this);
                                        finish();
                                    }
                                    // The success report is sent even after logout and finish have
                                    // been called above.
                                    StatisticsReporter.reportUnbindSuccess(unBindInfoStr + "");
                                } else {
                                    showToast(errMsg + "");
                                    StatisticsReporter.reportUnbindFailure(unBindInfoStr + "", flag, errCode, errMsg, root);
                                }
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(unbindUinScene);
            }
        });
        dialog.show(getSupportFragmentManager(), "unbind_sub_account");
    }

    // 提示至少保留一个登录账号
    private void showKeepOneAccountDialog() {
        // Cannot be cancelled by back or outside taps, so the single "知道了" button is the only way
        // to close it.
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
    //解绑账号成功后同步本地账号和游戏数据
    private void syncAccountsFromServer(JSONObject data) {
        // Does nothing for null data or an empty "data" array. Each array entry is read on its
        // own, and an entry that throws is skipped without stopping the rest.
        if (data != null) {
            JSONArray dataArray = data.optJSONArray("data");
            final List<Role> bindAccounts = new ArrayList<>();
            Set<Integer> gameIdSet = new HashSet<>();
            final Map<Integer, Set<String>> gameAccountMap = new HashMap<Integer, Set<String>>();
            if (null != dataArray && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    try {
                        JSONObject gameObject = dataArray.getJSONObject(i);
                        // optInt yields 0 for a missing gameId. The id is collected even when uin
                        // is empty, so that game still takes part in the deletion pass below.
                        int gameId = gameObject.optInt("gameId");
                        String uin = gameObject.optString("uin");
                        gameIdSet.add(gameId);
                        if (!TextUtils.isEmpty(uin)) {
                            Role account = RoleParser.parseAccount(gameObject);
                            bindAccounts.add(account);
                            if (gameAccountMap.containsKey(gameId)) {
                                gameAccountMap.get(gameId).add(uin);
                            } else {
                                Set<String> accountSet = new HashSet<>();
                                accountSet.add(uin);
                                gameAccountMap.put(gameId, accountSet);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (bindAccounts.size() > 0) {
                    // Upserts every parsed account before the stale-row deletion.
                    RoleStorage.getInstance().addOrUpdateList(bindAccounts);
                }
                //取当前绑定信息和返回结果中的绑定信息，删除当前绑定的account中返回结果里不存在的数据
                List<Role> needDeleteAccounts = new ArrayList<>();
                // For each game id in the response, local accounts whose uin the response does not
                // list for that game are marked. For example, with response uins {A} and local A
                // and B, B is marked. A game seen only with empty-uin entries has no map entry, so
                // all its local accounts are marked.
                for (int gameId : gameIdSet) {
                    for (Role account : RoleManager.getInstance().getAccountsByGameId(gameId)) {
                        if (!gameAccountMap.containsKey(gameId)) {
                            needDeleteAccounts.add(account);
                        } else if (!gameAccountMap.get(gameId).contains(account.f_uin)) {
                            needDeleteAccounts.add(account);
                        }
                    }
                }

                if (needDeleteAccounts.size() > 0) {
                    List<Role> deleteRoles;
                    for (Role account : needDeleteAccounts) {
                        // A marked account's roles are deleted before the account rows themselves.
                        deleteRoles = RoleManager.getInstance().getRoleByGameIdAndUin(account.f_gameId, account.f_uin);
                        if (deleteRoles != null && deleteRoles.size() > 0) {
                            RoleStorage.getInstance().delList(deleteRoles);
                        }
                    }

                    RoleStorage.getInstance().delList(needDeleteAccounts);
                }
                // 删除重复关联关系的account
                List<Role> deleteAccounts = new ArrayList<>();
                // Keeps the first account per uin, in the order getAccountsByGameId returns them,
                // and deletes any later duplicate.
                for (int gameId : gameIdSet) {
                    List<Role> tmpAccounts = RoleManager.getInstance().getAccountsByGameId(gameId);
                    Set<String> uinSet = new HashSet<>();
                    for (Role account : tmpAccounts) {
                        if (uinSet.contains(account.f_uin)) {
                            deleteAccounts.add(account);
                        } else {
                            uinSet.add(account.f_uin);
                        }
                    }
                }
                if (deleteAccounts.size() > 0) {
                    RoleStorage.getInstance().delList(deleteAccounts);
                }

                // 更新游戏选中状态
                if (gameIdSet.size() > 0) {
                    // Every stored game is cleared, then re-selected when the GameManager check
                    // paired with its id is true. Finally, each game id from the response is
                    // selected before the list is saved and the games refreshed.
                    List<GameItem> dataList = GameStorage.getInstance().getAllItem();
                    Map<Integer, GameItem> gameMap = new HashMap<>();
                    for (GameItem gameItem : dataList) {
                        gameItem.f_isSelected = false;
                        if (GameManager.isCFIP() && gameItem.f_gameId == 1001) {
                            gameItem.f_isSelected = true;
                        } else if (GameManager.isDNFIP() && gameItem.f_gameId == 1006) {
                            gameItem.f_isSelected = true;
                        } else if (GameManager.getInstance().isGatherGame() && gameItem.f_gameId == 1002) {
                            gameItem.f_isSelected = true;
                        }
                        gameMap.put(gameItem.f_gameId, gameItem);
                    }

                    Iterator<Integer> iterator = gameIdSet.iterator();
                    while (iterator.hasNext()) {
                        int gameId = iterator.next();
                        GameItem gameItem = gameMap.get(gameId);
                        if (gameItem != null) {
                            gameItem.f_isSelected = true;
                        }
                    }
                    GameStorage.getInstance().addOrUpdateList(dataList);
                    GameManager.getInstance().updateGames();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the steam event so this destroyed activity no longer gets eventProc calls.
        super.onDestroy();
        if (eventRegistry != null) {
            eventRegistry.unregisterAll();
        }
    }

    /**
     * A null or empty stored list leaves roleList untouched. Otherwise every row is re-flagged for
     * login validity, login-uin rows come first and the rest keep their stored order. For example,
     * stored [B(0), A(1), C(0)] becomes [A, B, C].
     */
    private void loadAccounts() {
        List<Role> accountsByGameId = RoleManager.getInstance().getAccountsByGameId(gameId);
        if (accountsByGameId != null && !accountsByGameId.isEmpty()) {
            roleList.clear();
            List<Role> tmpAccountList = new ArrayList<>();
            for (Role account : accountsByGameId) {
                // 检查是否有效
                if (TgtUtils.isRoleLoginValid(getApplicationContext(), account)) {
                    account.f_hasVerified = 1;
                } else {
                    account.f_hasVerified = 0;
                }
                if (1 == account.f_isLoginUin) {
                    roleList.add(account);
                } else {
                    tmpAccountList.add(account);
                }
            }
            roleList.addAll(tmpAccountList);
        }
    }

    /**
     * On success, an empty response changes nothing. Uins already in roleList are skipped. New
     * login-uin rows are appended after the existing ones, the other new rows after them, and each
     * new account is also recorded in AccountMgr. On failure, errMsg is shown as a toast.
     */
    private void fetchAccountList() {
        AllUinScene scene = new AllUinScene();
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject root, Object doScene) {
                if (flag == 0 && errCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONArray dataArr = root.optJSONArray("data");
                            List<Role> accounts = new ArrayList<>();
                            if (dataArr != null) {
                                for (int i = 0; i < dataArr.length(); i++) {
                                    accounts.add(RoleParser.parseAccount(dataArr.optJSONObject(i)));
                                }
                            }
                            if (accounts.isEmpty()) {
                                return;
                            }
                            List<Role> tmpAccountList = new ArrayList<>();
                            // The dedupe compares by f_uin, so repeated refreshes do not list the
                            // same account twice.
                            List<Role> newServerAccounts = excludeExistingRoles(roleList, accounts);
                            for (Role account : newServerAccounts) {
                                // 检查是否有效
                                if (TgtUtils.isRoleLoginValid(getApplicationContext(), account)) {
                                    account.f_hasVerified = 1;
                                } else {
                                    account.f_hasVerified = 0;
                                }

                                if (1 == account.f_isLoginUin) {
                                    roleList.add(account);
                                } else {
                                    tmpAccountList.add(account);
                                }
                                AccountInfo accountInfo = new AccountInfo(account.f_uin,
                                        account.f_accountType,
                                        account.f_roleName);
                                AccountMgr.getInstance().addBindedAccountInfo(accountInfo);
                            }
                            roleList.addAll(tmpAccountList);
                            accountAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TGTToast.showToast(errMsg);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * A null argument returns an empty list. Order follows newServerAccounts, and only entries
     * whose uin is absent from savedAccounts are kept.
     */
    List<Role> excludeExistingRoles(List<Role> savedAccounts, List<Role> newServerAccounts) {
        List<Role> newAddedRoles = new ArrayList<Role>();
        if (savedAccounts != null && newServerAccounts != null) {
            for (int i = 0; i < newServerAccounts.size(); i++) {
                if (!containsUin(newServerAccounts.get(i).f_uin, savedAccounts))
                    newAddedRoles.add(newServerAccounts.get(i));
            }
        }
        return newAddedRoles;
    }
    /**
     * Scans the whole list and returns true when any non-null account has an f_uin equal to uin.
     * It returns false for a null or empty list.
     */
    private boolean containsUin(String uin, List<Role> accountList) {
        boolean isTrue = false;
        if (accountList != null) {
            for (Role account : accountList) {
                isTrue = null != account && (account.f_uin.equals(uin)) ? true : isTrue;
            }
        }
        return isTrue;
    }

    /**
     * Only ON_STG_STEAM_ADD is handled. The list refresh runs on the UI thread and the game tab
     * event is posted from the calling thread.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_STEAM_ADD:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshAccountViews();
                    }
                });
                EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, null);
                break;
        }
    }

    //微信处理回调
    private LoginAuthCallback wxLoginListener = new LoginAuthCallback() {
        // Both callbacks clear loginInProgress and hide the progress. A null resp or empty code
        // shows the login_exp message. A valid code is saved under WX_AUTH_CODE and bound as type
        // 2 without overwrite.
        @Override
        public void onAuthSuccess(SendAuth.Resp resp) {
            loginInProgress = false;
            if (resp == null) {
                hideProgress();
                showToast(getString(AppResources.StringIds.login_exp));
            } else {
                if (TextUtils.isEmpty(resp.code)) {
                    hideProgress();
                    showToast(getString(AppResources.StringIds.login_exp));
                } else {
                    GlobalPrefs.getInstance().putString("WX_AUTH_CODE", resp.code);
                    hideProgress();
                    if (!TextUtils.isEmpty(resp.code)) {
                        bindAccount(resp.code, 2, false);
                    } else {
                        showToast("添加失败，请稍候重试");
                    }
                }
            }
        }

        @Override
        public void onAuthFailure(SendAuth.Resp resp) {
            loginInProgress = false;
            hideProgress();
            if (resp == null) {
                showToast(getString(AppResources.StringIds.login_unknown));
            } else {
                // Denied and cancelled auth get their own messages, and any other error code gets
                // the unknown message.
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

    //添加账号类型选择
    private View.OnClickListener addButtonListener = new View.OnClickListener() {

        // Any view other than the QQ and Steam entries, which includes the WeChat button, takes
        // the WeChat path. If the WeChat app package is not installed, it returns early and no
        // statistics event is sent.
        @Override
        public void onClick(View v) {
            if (v.getId() == AppResources.ViewIds.tv_add_qq_btn) {
                quickLoginQq();
                //点击添加QQ账号
                StatisticsReporter.reportEventId("501", "23209");
            } else if (v.getId() == AppResources.ViewIds.add_steam_layout) {
                openSteamBindPage();
                //点击添加Steam账号
                StatisticsReporter.reportEventId("501", "23224");
            } else {
                if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                    showToast(getString(AppResources.StringIds.share_no_wechat));
                    return;
                }
                wxLogin();
                //点击添加微信账号
                StatisticsReporter.reportEventId("501", "23210");
            }
        }
    };
}
