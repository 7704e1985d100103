/*
 * Runs the sign-in screen, offering QQ, WeChat or the steam button depending on the REQUEST_TYPE
 * intent extra. setupViews picks the visible buttons and, for types 5 and 6, starts WeChat auth or
 * QQ quick login at once. QQ sign-in launches the QQ login activity; onActivityResult passes its
 * data to the login helper with qqLoginListener, which either sends a server login answered by
 * reLoginCallback or returns the account to the caller. WeChat auth delivers a code to
 * wxAuthListener, which stores it and sends a server login answered by loginCallback, returns the
 * code, or validates it for a relogin role. The flags needUnbind and useNewAccount are set by the
 * dialogs before auth is restarted, so the next auth code takes the chosen path; the agreement
 * checkbox must be ticked before any login button in onClick does anything.
 */
package com.tencent.gamehelper.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.env.EnviromentType;
import com.tencent.gamehelper.env.EnvironmentManager;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ValidateWeixin;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserLoginScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.main.PrivacyStatementHelper;
import com.tencent.gamehelper.ui.setting.HostSwitchActivity;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.wegame.common.animation.AnimatedImageLoader;

import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read once in setupViews. It decides which buttons show and, inside the callbacks, whether to
     * log in against the server (types 1 and 3 for QQ, 2 and 3 for WeChat) or to hand data back
     * with setResult (types 4, 5, 6 and 7).
     */
    private int loginType;//登录请求类型，由 REQUEST_TYPE 传入
    /**
     * Time of the last login button click that was accepted; onClick compares it with
     * minClickInterval to drop rapid repeats.
     */
    private long lastClickTime;
    /**
     * Example: an accepted click at 1000 ms and another at 1500 ms gives a gap of 500, which is
     * under 800, so the second click is ignored.
     */
    private final int minClickInterval = 800;   //最小点击间隔

    /**
     * Set by startWxAuth and startWxLogin and cleared by either wxAuthListener callback. If the
     * activity resumes while it is still set, onResume hides the progress dialog so the spinner
     * does not stay up without a result.
     */
    private boolean authPending;//等待wx authcode
    /**
     * Set by the small-account and unbind dialogs just before auth restarts, so the next code for
     * type 2 or 3 goes to relogInWithWxCode instead of requestWxLogin. relogInWithWxCode clears it
     * again.
     */
    private boolean needUnbind;//原帐号是否需要解绑
    /**
     * Mirrors the registerNewAccount argument of the last requestWxLogin call, and is also set by
     * the small-account dialog. The next auth code passes it back as registerNewAccount, so a
     * repeated auth (for example after -30070) keeps the same choice.
     */
    private boolean useNewAccount = false;  //是否使用新的帐号登录

    /**
     * 用户协议地址
     */
    public final static String licenseUrl = "https://agreement.example/lisence/tgh_lisence.html?cGameId=" + AppConfig.gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For gameId 1002 an alternate layout is tried, and login_main is used instead if setting
        // it throws.
        if (AppConfig.gameId == 1002) {
            try {
                setContentView(AppResources.LayoutIds.login_game_common_two);
            } catch (Exception ignored) {
                setContentView(AppResources.LayoutIds.login_main);
            }
        }else {
            setContentView(AppResources.LayoutIds.login_main);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        MainApplication.appStartTime = 0L;
        // Must follow setContentView because it looks up views. For request types 5 and 6 it also
        // starts auth straight away, so the progress dialog can appear during onCreate.
        setupViews();
        hideLogo();
        // Also called from onResume, so the environment label refreshes after returning from
        // HostSwitchActivity.
        updateHostSwitch();

        // Logo and background animations for gameId 1002. The whole block sits in a try, so a
        // missing view or a failed load is only logged under LOGIN_ANI and the screen stays
        // static.
        if (AppConfig.gameId == 1002) {
            try {
                ImageView imageView = findViewById(AppResources.ViewIds.tgt_login_logo);
                imageView.setImageResource(AppResources.Drawable2.login_logo);

                ImageView logoBgView = findViewById(AppResources.ViewIds.tgt_login_logo_bg);
                new AnimatedImageLoader().load(AppResources.Drawable2.login_logo_bg_ani, logoBgView);

                ImageView textDescView = findViewById(AppResources.ViewIds.tgt_text_desc);
                new AnimatedImageLoader().load(AppResources.Drawable2.login_text_ani, textDescView);

                ImageView planeView = findViewById(AppResources.ViewIds.tgt_plane);
                new AnimatedImageLoader().load(AppResources.Drawable2.login_plane_ani, planeView);

                // RELATIVE_TO_SELF with 0.5 centres the pivot on the view itself. The view turns -1080
                // degrees, three full counter-clockwise turns, in 3.5 s.
                Animation anim = new RotateAnimation(0f, -360f * 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                anim.setDuration(3500);
                anim.setFillAfter(true);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());

                // One Animation instance is started on both press backgrounds, so the two rotate
                // in step.
                findViewById(AppResources.ViewIds.wx_press_bg).startAnimation(anim);
                findViewById(AppResources.ViewIds.q_press_bg).startAnimation(anim);


                // The button container starts 210 dp, converted to pixels, below its laid-out
                // place and slides up over 900 ms. setFillAfter keeps it at the end position.
                int distance = DensityUtils.dpToPx(this, 210);

                Animation slideUpAnim = new TranslateAnimation(0, 0, distance, 0);
                slideUpAnim.setDuration(900);
                slideUpAnim.setFillAfter(true);
                findViewById(AppResources.ViewIds.button_containor).startAnimation(slideUpAnim);

            } catch (Exception ex) {
                TLog.d("LOGIN_ANI", ex.toString());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHostSwitch();
        // Handles a return to the screen while WeChat auth is still pending: the progress dialog
        // is hidden, the flag is reset and the keyboard is closed.
        if (authPending) {
            hideProgress();
            authPending = false;
            SoftKeyboardHelper.hideKeyboard(findViewById(AppResources.ViewIds.login_frame));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // 初始化界面及登录按钮
    private void setupViews() {
        // A missing extra gives -1, which matches no case in the switch below, so no login button
        // gets a listener.
        loginType = getIntent().getIntExtra("REQUEST_TYPE", -1);
        TLog.d("LoginActivity", "mLoginType:" + loginType);

        // A HAS_BACK value above 0 shows the back view; onClick finishes the activity when it is
        // tapped.
        if (getIntent().getIntExtra("HAS_BACK", 0) > 0) {
            View back = findViewById(AppResources.ViewIds.login_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        }

        View userAgreement =  findViewById(AppResources.ViewIds.user_agreement_txt);
        ImageView checkAgreeBtn = findViewById(AppResources.ViewIds.check_agreement_btn);
        agreementChecked = isAgreementChecked();
        if (agreementChecked) {
            checkAgreeBtn.setSelected(true);
        } else {
            checkAgreeBtn.setSelected(false);
        }

        if (GameManager.isDNFIP()) {
            findViewById(AppResources.ViewIds.permission_guide_txt_and).setVisibility(View.GONE);
        }

        // The persisted KEY_AGREEMENT_CHECK_STATE flag, or privacy consent already given through
        // PrivacyStatementHelper, pre-ticks the box. setAgreementChecked writes the result back,
        // so consent given in that helper is also stored under the key.
        boolean checkState = PrefsHelper.getDefault().getBoolean3("KEY_AGREEMENT_CHECK_STATE", false);
        if (checkState || PrivacyStatementHelper.privacyAgreed) {
            findViewById(AppResources.ViewIds.check_agreement_btn).setSelected(true);
            setAgreementChecked(true);
        } else {
            findViewById(AppResources.ViewIds.check_agreement_btn).setSelected(false);
            setAgreementChecked(false);
        }

        // These three listeners are handled in onClick ahead of the agreement gate, so they work
        // while the box is unticked.
        userAgreement.setOnClickListener(this);
        findViewById(AppResources.ViewIds.permission_guide_txt).setOnClickListener(this);
        checkAgreeBtn.setOnClickListener(this);

        TextView tvLoginQQ = findViewById(AppResources.ViewIds.tv_login_qq);
        tvLoginQQ.setText("QQ登录");

        switch (loginType) {
            // Type 1 always shows QQ, adds WeChat only when isNewCommon is true, and hides steam.
            case 1:
                if (GameManager.isNewCommon()) {
                    findViewById(AppResources.ViewIds.btn_login_wx).setVisibility(View.VISIBLE);
                    findViewById(AppResources.ViewIds.btn_login_qq).setVisibility(View.VISIBLE);
                    findViewById(AppResources.ViewIds.btn_login_steam).setVisibility(View.GONE);
                    findViewById(AppResources.ViewIds.btn_login_qq).setOnClickListener(this);
                    findViewById(AppResources.ViewIds.btn_login_wx).setOnClickListener(this);
                } else {
                    findViewById(AppResources.ViewIds.btn_login_wx).setVisibility(View.GONE);
                    findViewById(AppResources.ViewIds.btn_login_qq).setVisibility(View.VISIBLE);
                    findViewById(AppResources.ViewIds.btn_login_steam).setVisibility(View.GONE);
                    findViewById(AppResources.ViewIds.btn_login_qq).setOnClickListener(this);
                }

                break;
            // Types 3 and 4 show QQ and WeChat, and both go through onClick with its agreement
            // check and debounce.
            case 3:
            case 4: {
                findViewById(AppResources.ViewIds.btn_login_wx).setVisibility(View.VISIBLE);
                findViewById(AppResources.ViewIds.btn_login_qq).setVisibility(View.VISIBLE);
                findViewById(AppResources.ViewIds.btn_login_steam).setVisibility(View.GONE);
                bindLoginButtons();
                break;
            }
            // Type 5 is a WeChat relogin: auth starts immediately and the button gets its own
            // listener that calls startWxAuth directly, skipping the onClick checks. The code is
            // handled by the type 5 branch of wxAuthListener.
            case 5: {
                findViewById(AppResources.ViewIds.btn_login_wx).setVisibility(View.VISIBLE);
                findViewById(AppResources.ViewIds.btn_login_qq).setVisibility(View.GONE);
                findViewById(AppResources.ViewIds.btn_login_wx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWxAuth();
                    }
                });
                findViewById(AppResources.ViewIds.btn_login_steam).setVisibility(View.GONE);
                startWxAuth();
                break;
            }
            // Type 7 shows QQ. For game ids 10034 and 1002 the steam button is also shown and the
            // QQ button text changes to an account-verification label.
            case 7: {
                findViewById(AppResources.ViewIds.btn_login_wx).setVisibility(View.GONE);
                findViewById(AppResources.ViewIds.btn_login_qq).setVisibility(View.VISIBLE);
                findViewById(AppResources.ViewIds.btn_login_qq).setOnClickListener(this);
                if (GameEnv.getInstance().getGameId() == 10034 || GameEnv.getInstance().getGameId() == 1002) {
                    findViewById(AppResources.ViewIds.btn_login_steam).setVisibility(View.VISIBLE);
                    findViewById(AppResources.ViewIds.btn_login_steam).setOnClickListener(this);
                    tvLoginQQ.setText("QQ账号验证");
                } else {
                    findViewById(AppResources.ViewIds.btn_login_steam).setVisibility(View.GONE);
                    tvLoginQQ.setText("QQ登录");
                }
                break;
            }
            // Type 6 starts QQ quick login immediately. Its button calls startQqQuickLogin
            // directly, skipping the onClick checks.
            case 6: {
                findViewById(AppResources.ViewIds.btn_login_wx).setVisibility(View.GONE);
                findViewById(AppResources.ViewIds.btn_login_qq).setVisibility(View.VISIBLE);
                findViewById(AppResources.ViewIds.btn_login_qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startQqQuickLogin();
                    }
                });
                findViewById(AppResources.ViewIds.btn_login_steam).setVisibility(View.GONE);
                startQqQuickLogin();
                break;
            }
            // Type 8 shows only the steam button, which opens the bind page from onClick.
            case 8: {
                findViewById(AppResources.ViewIds.btn_login_wx).setVisibility(View.GONE);
                findViewById(AppResources.ViewIds.btn_login_qq).setVisibility(View.GONE);
                findViewById(AppResources.ViewIds.btn_login_steam).setVisibility(View.VISIBLE);
                findViewById(AppResources.ViewIds.btn_login_steam).setOnClickListener(this);
                break;
            }
        }
    }

    /**
     * 启动微信分享登录
     */
    private void startWxAuth() {
        // Same steps as startWxLogin. The progress dialog stays up until wxAuthListener, a server
        // callback or onResume hides it.
        showProgress(getString(AppResources.StringIds.login_loading));
        authPending = true;
        TgtUtils.requestWxLogin(wxAuthListener);
    }

    /**
     * QQ分享快速登录
     */
    private void startQqQuickLogin() {
        showProgress(getString(AppResources.StringIds.login_loading));
        // Return values -2001 and -2000 are treated as the login activity having started; the
        // result then arrives in onActivityResult. Any other value shows a toast with the code and
        // hides the progress dialog.
        int ret = LoginHelper.getInstance().getLoginHelper().quickLogin(this, ApiConfig.timeout,
                1L, DeviceInfo.getInstance().getAppVersionName(), null);
        if (-2001 != ret && -2000 != ret) {
            TGTToast.showToast("QQ登录失败 ret = " + ret);
            hideProgress();
        }
    }

    /**
     * 清除帐号的登录数据
     */
    private void clearLoginData(String account) {
        LoginHelper.getInstance().getLoginHelper().ClearUserLoginData(account, ApiConfig.timeout);
    }

    /**
     * 失效登录弹框提醒
     */
    private void showInvalidLoginDialog(String account) {
        // Skips the dialog once the activity is destroyed, because a dialog needs a live window to
        // show in.
        if (!isDestroyed_()) {
            new AlertDialog.Builder(this).
                    setTitle("登录失败").
                    setMessage(account + "的登录信息已失效，请重新登录").
                    setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).
                    create().
                    show();
        }
    }

    /**
     * QQ登录回调
     */
    WtloginListener qqLoginListener = new WtloginHelper(GameEnv.getInstance().getContext()) {
        @Override
        public void onQuickLogin(String account, QuickLoginParam param, int ret, ErrMsg errMsg) {
            LoginHelper.getInstance().getLoginHelper().SetListener(null);
            if (ret != 0) {
                hideProgress();
                // When util.shouldKick is true for the code, the stored login data for the account
                // is cleared and the user is told the login has expired. Otherwise, -1026 shows a
                // network message, and other codes show the error message only when errMsg is not
                // null.
                if (util.shouldKick(ret)) {
                    clearLoginData(account);
                    showInvalidLoginDialog(account);
                } else {
                    if (ret == -1026) {
                        showToast("网络连接失败，请检测网络设置");
                    } else {
                        if (errMsg != null) {
                            showToast("登录失败：" + errMsg.getMessage());
                        }
                    }
                }
            } else {
                // 登录状态非失败状态
                GlobalPrefs.getInstance().putBoolean("LOGIN_STATE_FAILURE_" + account, false);
                WloginSimpleInfo info = new WloginSimpleInfo();
                LoginHelper.getInstance().getLoginHelper().GetBasicUserInfo(account, info);
                // Types 1 and 3 store the account, avatar and nickname in prefs and then log in
                // against the server. reLoginCallback reads account_name and nickname back from
                // prefs to fill its result.
                if (loginType == 3 || loginType == 1) {
                    GlobalPrefs.getInstance().putString("account_name", account);
                    GlobalPrefs.getInstance().putString("avatar", new String(info._img_url));
                    GlobalPrefs.getInstance().putString("nickname", new String(info._nick));
                    requestQuickLogin(false);
                } else if (loginType == 7 || loginType == 4 ||  loginType == 6) {
                    hideProgress();
                    // If the stored account_name is not among the saved accounts, it is replaced
                    // by this account only when this account is in the list and marked f_main.
                    // Example: stored "A" with list [B main]: signing in as B sets B, while
                    // signing in as C leaves "A".
                    if (loginType == 6) { //更新account
                        List<Role> list = RoleManager.getInstance().getAccounts();
                        if (!containsCurrentAccount(list)) {
                            if (list != null && !list.isEmpty()) {
                                for (int i = 0; i<list.size(); i++) {
                                    if (account.equals(list.get(i).f_uin)) {
                                        if (list.get(i).f_main) {
                                            GlobalPrefs.getInstance().putString("account_name", account);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("account_name", account);
                    intent.putExtra("avatar", new String(info._img_url));
                    intent.putExtra("nickname", new String(info._nick));
                    intent.putExtra("REQUEST_TYPE", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

        @Override
        public void OnException(ErrMsg errMsg, int ret, WUserSigInfo userSigInfo) {
            LoginHelper.getInstance().getLoginHelper().SetListener(null);
            hideProgress();
            if (ret == -1026) {
                showToast("网络连接失败，请检测网络设置");
            } else {
                if (errMsg != null) {
                    showToast("登录失败：" + errMsg.getMessage());
                }
            }
        }

    };

    /**
     * QQ快速登录activity结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1201 and 1202 are the QQ login activity's results. The listener is set
        // before the data is handed over so that the helper's callback reaches qqLoginListener. A
        // return of -1001 counts as accepted; any other value shows a toast. A non-OK result only
        // hides the progress dialog.
        if (requestCode == 1201 || requestCode == 1202) {
            if (RESULT_OK == resultCode) {
                LoginHelper.getInstance().getLoginHelper().SetListener(qqLoginListener);
                int ret = LoginHelper.getInstance().getLoginHelper().onQuickLoginActivityResultData(LoginHelper.createQuickLoginParam(), data);
                if (-1001 != ret) {
                    TGTToast.showToast("获取登录信息失败 ret = " + ret);
                    hideProgress();
                }
            } else {
                hideProgress();
            }
        }
        // Always forwarded, so results for other request codes still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /* ---------------------------------------------------------------------建立请求callback实例---------------------------------------------------------------------*/
    /**
     * wx授权callback
     */
    private LoginAuthCallback wxAuthListener = new LoginAuthCallback() {
        @Override
        public void onAuthSuccess(SendAuth.Resp resp) {
            authPending = false;
            // A null response or an empty code both end with the login_exp toast and no further
            // request.
            if (null == resp) {
                hideProgress();
                showToast(getString(AppResources.StringIds.login_exp));
                return;
            }
            String code = resp.code;
            if (TextUtils.isEmpty(code)) {
                hideProgress();
                showToast(getString(AppResources.StringIds.login_exp));
                return;
            }
            // The code is saved under WX_AUTH_CODE because requestWxLogin and relogInWithWxCode
            // read it from prefs rather than taking it as a parameter. needUnbind and
            // useNewAccount, set earlier by the dialogs, choose among the three requests.
            if (loginType == 3 || loginType == 2) {
                GlobalPrefs.getInstance().putString("WX_AUTH_CODE", resp.code);
                if (!needUnbind) {// 非微信解绑
                    if (!useNewAccount) { //不使用新帐号登录
                        requestWxLogin(true, false);
                    } else { //使用新帐号登录
                        requestWxLogin(true, true);
                    }
                } else { // 微信解绑
                    relogInWithWxCode();
                }
            } else if (loginType == 4) {
                hideProgress();
                Intent intent = new Intent();
                intent.putExtra("WX_AUTH_CODE", code);
                intent.putExtra("REQUEST_TYPE", 2);
                setResult(RESULT_OK, intent);
                finish();
            } else if (loginType == 5) {
                final Role role = (Role) getIntent().getSerializableExtra("KEY_RELOGIN_ROLE");
                if (role == null) {
                    hideProgress();
                    TGTToast.showToast(GameEnv.getInstance().getContext(), getString(AppResources.StringIds.login_exp), Toast.LENGTH_SHORT);
                    return;
                }
                ValidateWeixin validateSceen = new ValidateWeixin("" + resp.code, role.f_uin);
                validateSceen.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int ret, final int resultCode, final String msg, final JSONObject json, Object extraData) {
                        // The network callback may arrive off the main thread, so all view work
                        // and finish run through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                // Success needs both ret and resultCode to be 0. The role's name
                                // and icon and the token fields are then stored under role.f_uin,
                                // and account_name is corrected with the same rule as the QQ type
                                // 6 branch.
                                if (ret == 0 && resultCode == 0) {
                                    if (json != null) {
                                        JSONObject data = json.optJSONObject("data");
                                        role.f_roleName = data.optString("nickname");
                                        role.f_roleIcon = data.optString("icon");
                                        // 存储微信的刷新token
                                        String wxRefreshToken = data.optString("refreshToken");
                                        // 存储微信的accessToken
                                        String wxAccessToken = data.optString("accessToken");
                                        String appOpenId = data.optString("appOpenid");
                                        TokenUtils.setWxRefreshToken(role.f_uin, wxRefreshToken);
                                        TokenUtils.setWxAccessToken(role.f_uin, wxAccessToken);
                                        TokenUtils.setWxOpenId(role.f_uin, appOpenId);
                                        RoleStorage.getInstance().update(role, false);
                                    }
                                    //更新account
                                    List<Role> list = RoleManager.getInstance().getAccounts();
                                    if (!containsCurrentAccount(list)) {
                                        if (list != null && !list.isEmpty()) {
                                            for (int i = 0; i<list.size(); i++) {
                                                if (role.f_uin != null && role.f_uin.equals(list.get(i).f_uin)) {
                                                    if (list.get(i).f_main) {
                                                        GlobalPrefs.getInstance().putString("account_name", role.f_uin);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("account_name", role.f_uin + "");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    showToast(msg + "");
                                }
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(validateSceen);
            }
        }

        @Override
        public void onAuthFailure(SendAuth.Resp resp) {
            // The errCode picks the message: -4 shows login_auth_failed, -2 shows
            // login_auth_cancel, and any other value or a null response shows login_unknown.
            authPending = false;
            hideProgress();
            if (resp == null) {
                showToast(getString(AppResources.StringIds.login_unknown));
            } else {
                switch (resp.errCode) {
                    case -4:
                        showToast(getString(AppResources.StringIds.login_auth_failed));
                        break;
                    case -2:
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
     * 微信登录请求callback
     */
    private NetSceneCallback loginCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int ret, final int resultCode, final String msg, final JSONObject json, Object extraData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    if (ret == 0 && resultCode == 0) {
                        if (json != null) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                String token = data.optString("token");
                                String userId = data.optString("userId");
                                String account = data.optString("uin");
                                String nickname = data.optString("nickname");
                                String wxAccessToken = data.optString("accessToken");
                                String wxRefreshToken = data.optString("refreshToken");
                                String wxOpenId = data.optString("appOpenid");
                                // Each field is stored only when it is non-empty, so a field
                                // missing from the response keeps its earlier stored value. The
                                // tokens are keyed by the uin from this same response.
                                if (!TextUtils.isEmpty(token)) {
                                    GlobalPrefs.getInstance().putString("token", token);
                                }
                                if (!TextUtils.isEmpty(userId)) {
                                    GlobalPrefs.getInstance().putString("user_id", userId);
                                }
                                if (!TextUtils.isEmpty(account)) {
                                    GlobalPrefs.getInstance().putString("account_name", account);
                                }
                                if (!TextUtils.isEmpty(nickname)){
                                    GlobalPrefs.getInstance().putString("nickname", nickname);
                                }
                                if (!TextUtils.isEmpty(wxAccessToken)) {
                                    TokenUtils.setWxAccessToken(account, wxAccessToken);
                                }
                                if (!TextUtils.isEmpty(wxRefreshToken)) {
                                    TokenUtils.setWxRefreshToken(account, wxRefreshToken);
                                }
                                if (!TextUtils.isEmpty(wxOpenId)) {
                                    TokenUtils.setWxOpenId(account, wxOpenId);
                                }
                                Intent intent = new Intent();
                                // Only type 3 tags the result with REQUEST_TYPE 2; other types
                                // return an intent with no extras.
                                if (loginType == 3) {
                                    intent.putExtra("REQUEST_TYPE", 2);
                                }
                                setResult(RESULT_OK, intent);
                                // After a successful login the long connection is opened before
                                // the screen closes.
                                ClientLongConnectionService.openConnection(GameEnv.getInstance().getContext());
                                LoginActivity.this.finish();
                            }
                        }
                    } else if (resultCode == -30070) {
                        // For -30070 the message is shown and WeChat auth restarts to get a fresh
                        // code, which goes back through wxAuthListener with the current flags.
                        showToast(msg + "");
                        startWxLogin();
                    } else if (resultCode == -30245) {
                        //触发绑定帐号弹框使用微信小号
                        showSmallAccountDialog(2, msg);
                    } else if (resultCode == -30001) {
                        //触发解绑弹框
                        showUnbindDialog(msg);
                    } else if (resultCode != -30002 && resultCode != -30003) {
                        hideProgress();
                        showToast(msg + "");
                    }
                }
            });
        }
    };


    /**
     * QQ登录请求callback
     */
    private NetSceneCallback reLoginCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int ret, final int resultCode, final String msg, final JSONObject json, Object extraData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    if (ret == 0) {
                        // On success, token and userId are stored and returned together with the
                        // uin and nickname that qqLoginListener saved in prefs, tagged with
                        // REQUEST_TYPE 1.
                        if (resultCode == 0) {
                            JSONObject data = json.optJSONObject("data");
                            String token = data.optString("token");
                            String userId = data.optString("userId");
                            GlobalPrefs.getInstance().putString("token", token);
                            GlobalPrefs.getInstance().putString("user_id", userId);
                            Intent intent = new Intent();
                            intent.putExtra("token", token);
                            intent.putExtra("userId", userId);
                            intent.putExtra("uin", GlobalPrefs.getInstance().getString("account_name"));
                            intent.putExtra("nickName", GlobalPrefs.getInstance().getString("nickname"));
                            intent.putExtra("REQUEST_TYPE", 1);
                            setResult(RESULT_OK, intent);
                            finish();
                            ClientLongConnectionService.openConnection(GameEnv.getInstance().getContext());
                        } else if (resultCode == -30001) {
                            //触发绑定
                            showRebindDialog(msg);
                        } else if (resultCode == -30245) {
                            //触发绑定帐号弹框使用QQ小号
                            showSmallAccountDialog(1, msg);
                        } else if (resultCode != -30002 && resultCode != -30003) {
                            hideProgress();
                            showToast(msg + "");
                        }
                    } else if (resultCode == -30245) {
                        //触发绑定帐号弹框使用QQ小号
                        showSmallAccountDialog(1, msg);
                    } else {
                        showToast(msg);
                    }
                }
            });
        }
    };

    /**
     * 微信登录请求
     */
    private void requestWxLogin(boolean needBind, boolean registerNewAccount) {
        String authCode = GlobalPrefs.getInstance().getString("WX_AUTH_CODE");
        UserLoginScene loginSence = new UserLoginScene(authCode, needBind, false, registerNewAccount);
        loginSence.setCallback(loginCallback);
        SceneCenter.getInstance().send(loginSence);

        if (registerNewAccount) { //记录使用新的帐号登录
            useNewAccount = true;
        } else {
            useNewAccount = false;
        }
    }

    /**
     * 微信解绑
     */
    private void relogInWithWxCode() {
        String authCode = GlobalPrefs.getInstance().getString("WX_AUTH_CODE");
        UserLoginScene loginSence = new UserLoginScene(authCode, true, false, false);
        loginSence.setLoginMode(1);
        loginSence.setCallback(loginCallback);
        SceneCenter.getInstance().send(loginSence);
        needUnbind = false;
    }

    /**
     * QQ登录请求
     */
    private void requestQuickLogin(boolean registerNewAccount) {
        // QQ counterpart of requestWxLogin: it carries no auth code. registerNewAccount true is
        // sent from the small-account dialog's new-account choice.
        UserLoginScene loginSence = new UserLoginScene(true, false, registerNewAccount);
        loginSence.setCallback(reLoginCallback);
        SceneCenter.getInstance().send(loginSence);
    }

    /**
     * QQ counterpart of relogInWithWxCode, sending login mode 1. It is used by the rebind dialog
     * and by the small-account dialog's original-account choice.
     */
    private void reLoginQq() {
        UserLoginScene loginSence = new UserLoginScene(true, false, false);
        loginSence.setLoginMode(1);
        loginSence.setCallback(reLoginCallback);
        SceneCenter.getInstance().send(loginSence);
    }

    /**
     * 启动QQ独立登录
     */
    private void startQqLogin() {
        // The fixed text is kept if looking up the string resource throws.
        String loadingMsg = "登录中...";
        try {
            loadingMsg = getString(AppResources.StringIds.login_loading);
        } catch (Exception ex) {

        }
        showProgress(loadingMsg);
        TLog.d("LoginActivity", "appid:" + ApiConfig.timeout);
        // Same start and return-code handling as startQqQuickLogin.
        int ret = LoginHelper.getInstance().getLoginHelper().quickLogin(this, ApiConfig.timeout,
                1L, DeviceInfo.getInstance().getAppVersionName(), null);
        if (-2001 != ret && -2000 != ret) {
            TGTToast.showToast("QQ登录失败 ret = " + ret);
            hideProgress();
        }
    }

    /**
     * 启动微信独立登录
     */
    private void startWxLogin() {
        // Entry point for a fresh WeChat code from the button and from the dialogs. Whatever
        // needUnbind and useNewAccount hold at this moment decide what wxAuthListener does with
        // the code.
        showProgress(getString(AppResources.StringIds.login_loading));
        authPending = true;
        TgtUtils.requestWxLogin(wxAuthListener);
    }

    /**
     * Used by types 3 and 4 so both buttons go through onClick's agreement gate and debounce.
     */
    private void bindLoginButtons() {
        findViewById(AppResources.ViewIds.btn_login_qq).setOnClickListener(this);
        findViewById(AppResources.ViewIds.btn_login_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checkbox, agreement text, back and policy views are handled first and return early.
        // Every other click must pass the agreement gate, and login buttons also pass the 800 ms
        // debounce and are ignored while progress is showing.
        int id = v.getId();
        if (id == AppResources.ViewIds.check_agreement_btn) {
            if (findViewById(AppResources.ViewIds.check_agreement_btn).isSelected()) {
                findViewById(AppResources.ViewIds.check_agreement_btn).setSelected(false);
                setAgreementChecked(false);
            } else {
                findViewById(AppResources.ViewIds.check_agreement_btn).setSelected(true);
                setAgreementChecked(true);
            }
            return;
        }
        if (id == AppResources.ViewIds.user_agreement_txt) {
            WebViewActivity.start(this, licenseUrl);
            return;
        }
        if (id == AppResources.ViewIds.login_back) {
            finish();
            return;
        }
        if (id == AppResources.ViewIds.permission_guide_txt) {
            WebViewActivity.start(this, "http://policy.example/");
            StatisticsReporter.reportClick("300", "23341");
            return;
        }
        if (!agreementChecked) {
            TGTToast.showToast("请勾选同意下方的腾讯用户协议和隐私政策，方可进入哦！");
            return;
        }
        if (id == AppResources.ViewIds.btn_login_qq || id == AppResources.ViewIds.btn_login_wx || id == AppResources.ViewIds.btn_login_steam) {
            if ((System.currentTimeMillis() - lastClickTime < minClickInterval) || isShowingProgress()) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (!isAgreementChecked()) {
                showAgreementDialog();
                return;
            }
        }
        if (id == AppResources.ViewIds.btn_login_qq) {
            startQqLogin();
        } else if (id == AppResources.ViewIds.btn_login_wx) {
            // WeChat login needs the com.tencent.mm client installed; without it only a toast is
            // shown.
            if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                showToast(getString(AppResources.StringIds.share_no_wechat));
            } else {
                startWxLogin();
            }
        } else if (id == AppResources.ViewIds.btn_login_steam) {
            launchSteamBind();
        }

    }

    /**
     * The URL and proxy flag come from prefs under STEAM_BIND_URL and STEAM_BING_USEPROXY. The
     * activity finishes in both cases, including when the URL is empty and nothing opens.
     */
    private void launchSteamBind() {
        String url = GlobalPrefs.getInstance().getString("STEAM_BIND_URL");
        boolean useProxy = GlobalPrefs.getInstance().getBoolean("STEAM_BING_USEPROXY", false);
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.startWithProxy(this, url, useProxy);
        } else {
            TLog.e("LoginActivity", "服务器下发steam的Url为空！");
        }
        finish();
    }

    /**
     * 小号绑定登录弹框
     */
    private void showSmallAccountDialog(final int type, String msg) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("提示");
        dialog.setContent(msg);
        dialog.setLeftButtonText("小号登录");
        dialog.setRightButtonText("原账号登录");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    //新建帐号登录，进行小号登录
                    requestQuickLogin(true);
                } else { // 微信使用新帐号登录
                    useNewAccount = true;
                    startWxLogin();
                }
                dialog.dismiss();
            }
        });

        // The original-account choice: QQ calls reLoginQq, while WeChat sets needUnbind and reruns
        // auth so the next code reaches relogInWithWxCode.
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    //原帐号登录
                    reLoginQq();
                } else { //微信解绑帐号登录
                    needUnbind = true;
                    startWxLogin();
                }
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "small_account_dialog");
    }

    /**
     * Only the right button has a listener. It sets needUnbind and reruns WeChat auth, so the new
     * code goes to relogInWithWxCode.
     */
    private void showUnbindDialog(String msg) {
        final CustomDialogFragment unbindDialog = new CustomDialogFragment();
        unbindDialog.setTitle("绑定提醒");
        unbindDialog.setContent(msg);
        unbindDialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needUnbind = true;
                startWxLogin();
                unbindDialog.dismiss();
            }
        });
        unbindDialog.show(getSupportFragmentManager(), "unbind_dialog");
    }

    /**
     * 提醒阅读协议不勾选dialog
     */
    private void showAgreementDialog() {
        // A single-button notice that only dismisses; it does not tick the agreement box.
        final CustomDialogFragment checkDialog = new CustomDialogFragment();
        checkDialog.setRightButtonVisibility(View.GONE);
        checkDialog.setSingleButtonMode(true);
        checkDialog.setLeftButtonText("确定");
        checkDialog.setContentGravity(Gravity.CENTER_VERTICAL);
        checkDialog.setContent("请勾选同意下方的腾讯游戏许可及服务协议和腾讯游戏隐私保护指引，方可进入");
        checkDialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
            }
        });
        checkDialog.show(getSupportFragmentManager(), "unCheck_dialog");
    }

    /**
     * The right button sends reLoginQq, the mode 1 QQ login, and its result comes back through
     * reLoginCallback.
     */
    private void showRebindDialog(String msg) {
        final CustomDialogFragment rebindDialog = new CustomDialogFragment();
        rebindDialog.setTitle("绑定提醒");
        rebindDialog.setContent(msg);
        rebindDialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoginQq();
            }
        });
        rebindDialog.show(getSupportFragmentManager(), "unbind_dialog");
    }

    /**
     * 切换后台地址功能
     */
    private void updateHostSwitch() {
        // Shown only in debug builds, and only when the layout has a switch_host view. The label
        // shows the environment name and a tap opens HostSwitchActivity.
        if (AppConfig.debugMode) {
            TextView hostSwitch = (TextView) findViewById(AppResources.ViewIds.switch_host);
            if (hostSwitch != null) {
                hostSwitch.setVisibility(View.VISIBLE);
                hostSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HostSwitchActivity.start(LoginActivity.this);
                    }
                });
                hostSwitch.setText("点击切换环境 >>\n当前:" + getEnvironmentName());
            }
        }
    }

    @NonNull
    public static String getEnvironmentName() {
        EnviromentType envType = EnvironmentManager.getEnvType();
        String name = "";
        switch (envType) {
            case EnvTypeDebug:
                name = "测试环境";
                break;
            case EnvTypeBeta:
                name = "预发布环境";
                break;
            case EnvTypeRelease:
                name = "正式环境";
                break;
        }
        return name;
    }

    private void hideLogo() {
        // Hides the logo for the listed channel ids. For gameId 1002, onCreate still sets the logo
        // image afterwards, but the view stays gone.
        if (AppConfig.channelId == 10034 ||
                AppConfig.channelId == 20004 ||
                AppConfig.channelId == 10036 ||
                AppConfig.channelId == 1001 ||
                AppConfig.channelId == 1006) {
            findViewById(AppResources.ViewIds.tgt_login_logo).setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when some non-null entry's f_uin equals the stored account_name. A null or
     * empty list, or entries with a null f_uin, count as no match.
     */
    private static boolean containsCurrentAccount(List<Role> list) {
        if (list != null && !list.isEmpty()) {
            String lastAccount = GlobalPrefs.getInstance().getString("account_name");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).f_uin != null) {
                    if (list.get(i).f_uin.equals(lastAccount)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * In-memory copy of the checkbox state that onClick tests before any login action.
     * setAgreementChecked keeps it in step with the stored preference.
     */
    boolean agreementChecked = false;

    private boolean isAgreementChecked() {
        return agreementChecked;
    }

    /**
     * Updates the field and persists the value under KEY_AGREEMENT_CHECK_STATE, which setupViews
     * reads the next time the screen opens.
     */
    private void setAgreementChecked(boolean checked) {
        agreementChecked = checked;
        PrefsHelper.getDefault().putBoolean2("KEY_AGREEMENT_CHECK_STATE", checked);
    }
}
