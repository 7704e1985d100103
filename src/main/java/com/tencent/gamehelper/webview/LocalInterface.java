/*
 * Lets JavaScript in the fragment's WebView call into the app: every public method annotated with
 * @JavascriptInterface can be invoked by the page. Many of them first check
 * webViewFragment.isTrustedUrl() and return early, or return an empty or false value, when that
 * check fails. Bridge calls arrive on a WebView background thread, so work that touches views,
 * starts activities or loads URLs is moved to the main thread through runOnUiThread or
 * MainHandler, often re-checking the host there. Network requests are scene objects sent through
 * SceneCenter, and their callbacks answer the page by loading a "javascript:name(...)" URL into
 * mWebView. State is read from and written to the shared WebViewFragment; this class keeps only
 * the two references and mPendingCallback, which links reportLocation to the later location
 * result.
 */
package com.tencent.gamehelper.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bible.router.ui.Router;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.Callback;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.c.AppConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HeaderItemAdapter;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddLocationScene;
import com.tencent.gamehelper.netscene.AddUrlScene;
import com.tencent.gamehelper.netscene.BattleInfoScene;
import com.tencent.gamehelper.netscene.CheckDeliveredScene;
import com.tencent.gamehelper.netscene.CreateOrderScene;
import com.tencent.gamehelper.netscene.EncryptPostScene;
import com.tencent.gamehelper.netscene.GetWxTokenScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.pay.MidasPayManager;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.auxiliary.AuxiliaryBindHelper;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.comment.CommentManager;
import com.tencent.gamehelper.ui.comment.CommentParams;
import com.tencent.gamehelper.ui.information.CommentPanel;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.information.ScaleImageActivity;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.rolecard.RoleCardActivity;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.ui.smoba.BattleDetailActivity;
import com.tencent.gamehelper.utils.ReminderScheduler;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.LocationHelper;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.SelectPictureDialog;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.honor_img.AuxiliarySwitchStore;
import com.tencent.honor_img.AuxiliaryStats;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Iterator;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * One instance is bound to a single WebViewFragment. Its methods read that fragment's fields, such
 * as currentRole, gameItem, functionType and cacheType, at call time rather than copying them, so
 * a page sees the fragment's state as it is when the call runs.
 */
public class LocalInterface {
    /**
     * Host fragment. Nearly every method goes through it for the activity, the URL check, the
     * current role and game, and UI helpers such as progress dialogs and the comment panel.
     */
    private WebViewFragment webViewFragment;
    /**
     * Captured once from fragment.webView in the constructor. If the fragment later assigns a new
     * view to that field, this reference still points at the one seen here.
     */
    private WebView mWebView;
    private static final String TAG = LocalInterface.class.getSimpleName();

    /**
     * The fragment's webView field must already be set when this runs. Several callbacks below
     * call mWebView.loadUrl without a null check.
     */
    public LocalInterface(WebViewFragment fragment) {
        this.webViewFragment = fragment;
        this.mWebView = webViewFragment.webView;
    }

    @JavascriptInterface
    public void relogin() {
        // The URL check is the only gate. When it passes, the toast is shown and
        // TgtUtils.onLoginFailure is called with the application context and false. The log falls
        // back to "" when mWebView is null.
        if (webViewFragment.isTrustedUrl()) {
            TLog.i(TAG, "relogin currentUrl = " + (mWebView != null ? mWebView.getUrl() : ""));
            TGTToast.show30003Toast();
            TgtUtils.onLoginFailure(GameEnv.getInstance().getContext(), false);
        }
    }

    @JavascriptInterface
    public void refreshTicket(final String paramsUrl) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        // Without a gameItem there is no game id for the role-bind prompt below, so the call is
        // dropped before any logging.
        if (webViewFragment.gameItem == null) {
            return;
        }
        TLog.i(TAG, "refreshTicket currentUrl = " + (mWebView != null ? mWebView.getUrl() : "") + "  paramsUrl = " + paramsUrl);
        // When resolveCurrentRole finds no role, the user is sent to RoleBindAlertActivity for
        // this game instead, and no ticket refresh is attempted.
        final Role role = webViewFragment.resolveCurrentRole();
        if (role == null) {
            RoleBindAlertActivity.launch(GameEnv.getInstance().getContext(), webViewFragment.gameItem.f_gameId);
            return;
        }
        // role cannot be null from here on, so uin is always role.f_uin. The later role != null
        // tests inside the callbacks therefore always pass.
        final String uin = role != null ? role.f_uin : "";
        if (role != null) {
            if (role.f_accountType == 1) {
                final WtloginHelper helper = new WtloginHelper(GameEnv.getInstance().getContext());
                // The listener has to be registered before GetStWithoutPasswd is called, because
                // the result comes back only through OnGetStWithoutPasswd.
                helper.SetListener(new WtloginListener() {
                    @Override
                    public void OnGetStWithoutPasswd(String pTmpUin, long Appid, long subAppid, final int ErrCode, long dwSrcAppid, WUserSigInfo userSig, int ret, ErrMsg ErrMsg) {
                        // The skey refresh is requested before ret is checked, so it happens even
                        // when the ticket request failed.
                        DeviceInfo.getInstance().refreshSkeyAsync();
                        if (ret != 0) {
                            return;
                        }
                        // A null activity means the fragment is detached. Reloading the page would
                        // be pointless then, so the callback stops here.
                        if (webViewFragment.getActivity() == null) {
                            return;
                        }
                        // WebView methods must run on the main thread, and this listener callback
                        // is not guaranteed to be on it.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (webViewFragment.cacheType == 0) {
                                    String url = paramsUrl;
                                    // An empty value and the literal text "null" in any case are
                                    // treated alike. Both fall back to the URL the WebView is
                                    // currently showing.
                                    if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
                                        url = mWebView.getUrl();
                                    }
                                    if (role != null) {
                                        WebViewUtil.syncCookies(role.f_uin, role.f_accountType);
                                    }
                                    if (webViewFragment.reloadAfterLogin) {
                                        String openId = role != null ? role.f_openId : "";
                                        // buildUrlForGame receives uin twice and openId twice,
                                        // together with the fragment's currentRole. That role can
                                        // differ from the resolved role used to fill the ids.
                                        String updatedUrl = webViewFragment.buildUrlForGame(url, uin, uin, openId, openId, webViewFragment.currentRole);
                                        mWebView.loadUrl(updatedUrl);
                                    }
                                } else {
                                    mWebView.loadUrl(mWebView.getUrl());
                                }
                            }
                        });
                    }
                });
                // The ticket request is only sent when the helper already holds an A1 credential
                // for this uin within ApiConfig.timeout. If it does not, nothing is sent and the
                // page is not reloaded.
                if (helper.IsUserHaveA1(uin, ApiConfig.timeout)) {
                    helper.GetStWithoutPasswd(uin, ApiConfig.timeout, ApiConfig.timeout, 1L, 1085664, LoginHelper.createQuickLoginParam().userSigInfo);
                }
            } else if (role.f_accountType == 2) {
                // With no stored refresh token for this uin, the wx path silently does nothing.
                if (!TextUtils.isEmpty(TokenUtils.getWxRefreshToken(uin))) {
                    // The token is read a second time and kept in a final variable, because the
                    // anonymous callback below uses it as the key into the response data.
                    final String refreshToken = TokenUtils.getWxRefreshToken(uin);
                    GetWxTokenScene wxTokenScene = new GetWxTokenScene(refreshToken, true);
                    wxTokenScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int ret, final int subRet, String errorMsg, final JSONObject object, Object extra) {
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The expected reply is {"data": {<refreshToken sent>:
                                    // {...}}}. An entry that contains "errorcode" counts as a
                                    // failure, and then the stored tokens are left unchanged.
                                    if (ret == 0 && subRet == 0 && object != null) {
                                        JSONObject dataObj = object.optJSONObject("data");
                                        if (dataObj != null) {
                                            JSONObject wxTokenObj = dataObj.optJSONObject(refreshToken);
                                            if (wxTokenObj != null && !wxTokenObj.has("errorcode")) {
                                                String accessToken = wxTokenObj.optString("accessToken");
                                                // This local refreshToken shadows the outer one.
                                                // Both new tokens are saved for uin before the page
                                                // is reloaded, so the reloaded page sees the fresh
                                                // values.
                                                String refreshToken = wxTokenObj.optString("refreshToken");
                                                TokenUtils.setWxAccessToken(uin, accessToken);
                                                TokenUtils.setWxRefreshToken(uin, refreshToken);
                                                if (webViewFragment.cacheType == 0) {
                                                    String url = paramsUrl;
                                                    if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
                                                        url = mWebView.getUrl();
                                                    }
                                                    if (role != null) {
                                                        WebViewUtil.syncCookies(role.f_uin, role.f_accountType);
                                                    }
                                                    if (webViewFragment.reloadAfterLogin) {
                                                        String openId = role != null ? role.f_openId : "";
                                                        // Unlike the account type 1 path, openId + "" is
                                                        // used here. A null f_openId therefore reaches
                                                        // buildUrlForGame as the text "null" rather than as
                                                        // null.
                                                        String updatedUrl = webViewFragment.buildUrlForGame(url, uin, uin, openId + "", openId + "", webViewFragment.currentRole);
                                                        mWebView.loadUrl(updatedUrl);
                                                    }
                                                } else {
                                                    mWebView.loadUrl(mWebView.getUrl());
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(wxTokenScene);
                }
            }
        }
    }

    @JavascriptInterface
    public void showFunctionButton(final String label, final String url) {
        // The activity is read twice, once for this null test and once to post the runnable.
        // Posting needs a non-null activity.
        if (webViewFragment.getActivity() == null) {
            return;
        }
        final FragmentActivity activity = webViewFragment.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                webViewFragment.getContentView().findViewById(AppResources.ViewIds.switch_account).setVisibility(View.GONE);
                TextView funcation = (TextView) webViewFragment.getContentView().findViewById(AppResources.ViewIds.funcation);
                funcation.setVisibility(View.VISIBLE);
                funcation.setText(label);
                funcation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A statsType of 0 turns reporting off. Any other value reports page event
                        // statsType + 4; for example, statsType 3 reports event 7 for statsPage.
                        if (webViewFragment.statsType != 0) {
                            StatisticsReporter.reportPageEvent(webViewFragment.statsType + 4, webViewFragment.statsPage);
                        }
                        // javascript: URLs are run in the current page. The account cookie is
                        // synced first so the script runs with the current account's cookies.
                        if (url != null && url.startsWith("javascript:")) {
                            webViewFragment.syncAccountCookie();
                            mWebView.loadUrl(url);
                        } else {
                            WebViewParams params = new WebViewParams();
                            params.context = webViewFragment.getContext();
                            params.url = url;
                            // The game id falls back to 0 when the fragment has no gameItem, and
                            // roleId below falls back to "" when there is no current role.
                            params.gameId = webViewFragment.gameItem != null ? webViewFragment.gameItem.f_gameId : 0;
                            params.showTitle = true;
                            params.showLeftClose = true;
                            params.roleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId + "" : "";
                            params.enableShare = true;
                            params.enableRefresh = true;
                            // This button always opens its page in the existing window flow,
                            // whatever the fragment's functionType.
                            params.openInNewWindow = false;
                            TgtUtils.openWebView(params);
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void hideFunctionButton() {
        if (webViewFragment.getActivity() == null) {
            return;
        }
        final FragmentActivity activity = webViewFragment.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                // The click listener is cleared as well as the view hidden. Otherwise a later
                // setVisibility on this view elsewhere would bring back a button that still opens
                // the old URL.
                webViewFragment.getContentView().findViewById(AppResources.ViewIds.funcation).setOnClickListener(null);
                webViewFragment.getContentView().findViewById(AppResources.ViewIds.funcation).setVisibility(View.GONE);
                // more_menu is hidden along with the function button, so one call removes both
                // from the title bar.
                webViewFragment.getContentView().findViewById(AppResources.ViewIds.more_menu).setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void showZoomImage(final String imageUrl) {
        final Activity activity = webViewFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                Intent intent = new Intent(activity, ScaleImageActivity.class);
                intent.putExtra(ScaleImageActivity.imageUrlKey, imageUrl);
                webViewFragment.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void showZoomImages(final int index, final String imagesJsonStr) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        // A negative index or an empty string shows a parameter-error toast and stops before any
        // parsing.
        if (index < 0 || TextUtils.isEmpty(imagesJsonStr)) {
            TGTToast.showToast("参数错误");
            return;
        }
        try {
            final ArrayList<ImgUri> list = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(imagesJsonStr);
            // getJSONObject throws when an element is not an object. That jumps to the catch below
            // and abandons the whole preview, not just that element.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String thumb = jsonObject.optString("thumb");
                String origin = jsonObject.optString("origin");
                int width = 0;

                // The id of each ImgUri is its array position as text ("0", "1", ...). The width
                // is always passed as 0.
                ImgUri imgUri = new ImgUri(i + "", thumb, origin, width);
                list.add(imgUri);
            }

            final Activity activity = webViewFragment.getActivity();
            // Parsing happens on the calling thread, while launching the activity is posted to the
            // UI thread. An empty array shows nothing and gives no feedback.
            if (activity == null || list.size() <= 0) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HeadPagerActivity.launchImagePreview(activity, index, false, list);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void showKeyboard() {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        if (webViewFragment.getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) webViewFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @JavascriptInterface
    public void setPageTitle(final String title) {
        final Activity activity = webViewFragment.getActivity();
        if (TextUtils.isEmpty(title) || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webViewFragment.isTrustedUrl()) {
                    webViewFragment.setTitleText(title);
                }
            }
        });
    }

    @JavascriptInterface
    public void openNewPageEx(final String url) {
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Every check runs on the main thread inside the runnable. A destroyed or
                // finishing activity stops the call before the URL check.
                if (ActivityUtil.isInvalid(webViewFragment.getActivity())) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                WebViewRoleSwitchHelper.openWebPageFromJson(url, webViewFragment.currentRole, webViewFragment.gameItem, webViewFragment);
            }
        });
    }

    @JavascriptInterface
    public void openNewPage(String url) {
        openNewPage(url, 1);
    }

    @JavascriptInterface
    public void openNewPage(String url, int style) {
        // The new-window flag is derived from the host. It is true only when functionType is 10003
        // or 10004; every other host opens the page normally.
        openNewPageWithSwitch(url, style, webViewFragment.functionType == 10003
                || webViewFragment.functionType == 10004);
    }

    @JavascriptInterface
    public void openNewPageWithSwitch(final String url, final int style, final boolean openInNewWindow) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Activity activity = webViewFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                WebViewParams params = new WebViewParams();
                params.context = activity;
                params.url = url;
                params.gameId = webViewFragment.gameItem != null ? webViewFragment.gameItem.f_gameId : 0;
                params.showTitle = true;
                params.showLeftClose = (style == 0 ? true : false);
                params.roleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId + "" : "";
                params.enableShare = true;
                params.enableRefresh = true;
                // openInNewWindow is only ever set to true here. When false, the WebViewParams
                // default is kept rather than written.
                if (openInNewWindow) {
                    params.openInNewWindow = true;
                }
                TgtUtils.openWebView(params);
            }
        });

    }

    @JavascriptInterface
    public void openNewPageWithParam(String url, boolean enableParam) {
        openNewPageWithStyleAndParam(url, 1, enableParam);
    }

    @JavascriptInterface
    public void openNewPageWithStyleAndParam(String url, int style, boolean enableParam) {

        openNewPageWithSwitchAndParam(url, style,
                webViewFragment.functionType == 10003
                        || webViewFragment.functionType == 10004,
                enableParam);
    }

    @JavascriptInterface
    public void openNewPageWithSwitchAndParam(final String url, final int style, final boolean openInNewWindow, final boolean enableParam) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Activity activity = webViewFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                WebViewParams params = new WebViewParams();
                params.context = activity;
                params.url = url;
                params.gameId = webViewFragment.gameItem != null ? webViewFragment.gameItem.f_gameId : 0;
                params.showTitle = true;
                params.showLeftClose = (style == 0 ? true : false);
                params.roleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId + "" : "";
                params.enableShare = enableParam;
                params.enableRefresh = true;
                if (openInNewWindow) {
                    params.openInNewWindow = true;
                }
                TgtUtils.openWebView(params);
            }
        });

    }

    @JavascriptInterface
    public void openNewPageFullscreen(final String url) {
        openPageInner(url, 0, false, true);
    }

    @JavascriptInterface
    public void openLocalNewPage(String localUrl, int style) {
        openLocalNewPageWithSwitch(localUrl, style,
                webViewFragment.functionType == 10003
                        || webViewFragment.functionType == 10004);
    }

    @JavascriptInterface
    public void openLocalNewPageWithSwitch(final String localUrl, final int style, final boolean openInNewWindow) {
        if (webViewFragment.cacheType == 0) {
            //此功能仅仅在需要缓存的情况下使用
            return;
        }
        if (TextUtils.isEmpty(localUrl)) {
            return;
        }
        final Activity activity = webViewFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                // gameItem is required here, unlike the other page openers, because params.gameId
                // is read directly from it with no fallback.
                if (webViewFragment.gameItem == null) {
                    return;
                }
                WebViewParams params = new WebViewParams();
                params.context = activity;
                // The base URL depends on the host: originalUrl when functionType is 10003,
                // otherwise openUrl. localUrl travels separately with isLocal set to true.
                params.url = webViewFragment.functionType == 10003 ? webViewFragment.originalUrl : webViewFragment.openUrl;
                params.gameId = webViewFragment.gameItem.f_gameId;
                params.cacheType = webViewFragment.cacheType;
                params.pageParam = webViewFragment.pageParam;
                params.localUrl = localUrl;
                params.isLocal = true;
                params.buttonName = webViewFragment.buttonName;
                params.showTitle = true;
                params.showLeftClose = (style == 0 ? true : false);
                params.roleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId + "" : "";
                params.enableShare = true;
                params.enableRefresh = true;
                if (openInNewWindow) {
                    params.openInNewWindow = true;
                }

                // pageType is 1 for functionType 10003, 2 for 10004, and left at its default for
                // any other host.
                if (webViewFragment.functionType == 10003) {
                    params.pageType = 1;
                } else if (webViewFragment.functionType == 10004) {
                    params.pageType = 2;
                }

                TgtUtils.openWebView(params);
            }
        });
    }

    /**
     * Shared body for openNewPageFullscreen. It matches openNewPageWithSwitch and additionally
     * passes the fullscreen flag on to the opened page.
     */
    private void openPageInner(final String url, final int style, final boolean openInNewWindow, final boolean fullscreen) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Activity activity = webViewFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                WebViewParams params = new WebViewParams();
                params.context = activity;
                params.url = url;
                params.gameId = webViewFragment.gameItem != null ? webViewFragment.gameItem.f_gameId : 0;
                params.showTitle = true;
                params.showLeftClose = (style == 0 ? true : false);
                params.roleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId + "" : "";
                params.enableShare = true;
                params.enableRefresh = true;
                if (openInNewWindow) {
                    params.openInNewWindow = true;
                }
                params.isFullscreen = fullscreen;
                TgtUtils.openWebView(params);
            }
        });
    }

    @JavascriptInterface
    public void shareWebPageDIY(String title, String summary, String pictureUrl, String pageUrl, String shareChannelIds, int showDIY) {
        shareWebPageWithFuntionDIY(title, summary, pictureUrl, pageUrl, shareChannelIds, 0, showDIY);
    }

    @JavascriptInterface
    public void shareWebPage(String title, String summary, String pictureUrl, String pageUrl, String shareChannelIds) {
        shareWebPageWithFuntion(title, summary, pictureUrl, pageUrl, shareChannelIds, 0);
    }

    @JavascriptInterface
    public void shareWebPageWithFuntion(String title, String summary, String pictureUrl, String pageUrl, String shareChannelIds, int function) {
        shareWebPageWithFuntionDIY(title, summary, pictureUrl, pageUrl, shareChannelIds, function, 0);
    }

    @JavascriptInterface
    public void shareWebPageWithFuntionDIY(String title, String summary, String pictureUrl, String pageUrl, String shareChannelIds, int function, int showDIY) {
        long roleId = -1;
        if (webViewFragment.functionType == 10003
                || webViewFragment.functionType == 10004) {
            roleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId : -1;
        }
        WebViewUtil.shareWeb(webViewFragment.getActivity(), roleId, title, summary, pictureUrl, pageUrl, shareChannelIds, function, showDIY);
    }

    @JavascriptInterface
    public void shareWebPageEx(String params) {
        // A destroyed or finishing fragment is skipped too, because the share UI would be shown on
        // its activity.
        if (webViewFragment == null || !webViewFragment.isTrustedUrl() || webViewFragment.isDestroyedOrFinishing()) {
            return;
        }
        try {
            // Malformed JSON, including a null params string, throws here and is caught by the
            // generic catch below, so nothing is shared.
            JSONObject jsonObject = new JSONObject(params);
            String title = jsonObject.optString("title");
            String summary = jsonObject.optString("summary");
            // The JSON keys differ from the local names: "icon" holds the picture URL, "url" the
            // page URL and "types" the share channel ids.
            String pictureUrl = jsonObject.optString("icon");
            String pageUrl = jsonObject.optString("url");
            String shareChannelIds = jsonObject.optString("types");
            int function = jsonObject.optInt("function");
            int gameId = jsonObject.optInt("gameId");
            int showDIY = jsonObject.optInt("showDIY");

            long roleId = -1;
            if (webViewFragment.functionType == 10003
                    || webViewFragment.functionType == 10004) {
                roleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId : -1;
            }
            WebViewUtil.shareWebWithChannel(webViewFragment.getActivity(),
                    roleId, title, summary, pictureUrl, pageUrl, shareChannelIds, function, showDIY, gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getAppVersionName() {
        if (!webViewFragment.isTrustedUrl()) {
            return "";
        }
        return DeviceInfo.getInstance().getAppVersionName();
    }

    @JavascriptInterface
    public String getAppVersionCode() {
        if (!webViewFragment.isTrustedUrl()) {
            return "";
        }
        // The numeric version code is turned into text because the page reads it as a string.
        return DeviceInfo.getInstance().getAppVersionCode() + "";
    }

    @JavascriptInterface
    public void openChatPage(final long targetUserId, final long gameId, int chatType) {
        final Activity activity = webViewFragment.getActivity();
        if (activity == null || targetUserId < 0 || gameId <= 0) {
            TGTToast.showToast("参数有误");
            return;
        }
        if (chatType == 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!webViewFragment.isTrustedUrl()) {
                        return;
                    }
                    try {
                        // Exceptions from starting the chat are logged and swallowed, so a failure
                        // never reaches the bridge thread.
                        ChatActivity.startChatInternal(activity, 0, gameId, 0, targetUserId, true, null);
                    } catch (Exception e) {
                        TLog.printStackTrace(e);
                    }
                }
            });
        } else {
            TGTToast.showToast("不支持的聊天类型");
        }
    }

    @JavascriptInterface
    public void openRoleCardPage(final String userId) {
        final Activity activity = webViewFragment.getActivity();
        if (activity != null && !TextUtils.isEmpty(userId)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!webViewFragment.isTrustedUrl()) {
                        return;
                    }
                    Intent intent = new Intent(activity, RoleCardActivity.class);
                    intent.putExtra("SHOW_USER_ID", userId);
                    intent.putExtra("SHOW_FRIENDS_ROLE_CARD", true);
                    activity.startActivity(intent);
                }
            });
        } else {
            TGTToast.showToast("参数有误");
        }
    }

    @JavascriptInterface
    public void openRoleAttrPage(final long roleId, final boolean closeAndRefresh) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        final Activity activity = webViewFragment.getActivity();
        if (activity == null || roleId <= 0) {
            TGTToast.showToast("参数有误");
            return;
        }
        webViewFragment.showProgressDialog("正在加载中");
        RoleInfoScene infoScene = new RoleInfoScene(roleId);
        infoScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int ret, final int subRet, final String msg, final JSONObject resp, Object extra) {
                // The dialog is dismissed on every reply, before the activity check, so it never
                // stays up after a failed or late answer.
                webViewFragment.dismissProgressDialog();
                if (webViewFragment.getActivity() != null) {
                    webViewFragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply with no "data", or data that Contact.parseContact cannot
                            // turn into an item, ends silently. Only a non-zero ret or subRet, or
                            // a null response, shows the server message.
                            if (ret == 0 && subRet == 0 && resp != null) {
                                JSONObject rolJson = resp.optJSONObject("data");
                                if (rolJson != null) {
                                    Contact item = Contact.parseContact(rolJson);
                                    if (item != null) {
                                        CommonHeaderItem commonHeaderItem = HeaderItemAdapter.toHeaderItem(item);
                                        ComAvatarViewGroup.jumpByItem(activity, commonHeaderItem);
                                    }
                                }
                            } else {
                                TGTToast.showToast(msg + "");
                            }
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(infoScene);
    }

    @JavascriptInterface
    public void openArticleDetailPage(final int infoId, final int commentSource, final String commentDomain) {
        final Activity activity = webViewFragment.getActivity();
        if (activity == null || infoId <= 0) {
            // Uses the application-context overload of the toast, since the fragment's activity
            // may be the thing that is missing here.
            TGTToast.showToast(GameEnv.getInstance().getContext(), "参数有误", Toast.LENGTH_SHORT);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("iInfoId", infoId);
                    json.put("commentSource", commentSource);
                    json.put("commentDomain", commentDomain);

                    Intent intent = new Intent(activity.getApplicationContext(), InformationDetailActivity.class);
                    intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", json.toString());
                    intent.putExtra("KEY_INFORMATION_OPEN_SOURCE ", 3);
                    // game_ID is -1 when the fragment has no gameItem.
                    intent.putExtra("game_ID", webViewFragment.gameItem == null ? -1 : webViewFragment.gameItem.f_gameId);
                    intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", activity.getString(AppResources.StringIds.information_detail_title));
                    webViewFragment.startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void uploadLocalPicture() {
        final Activity activity = webViewFragment.getActivity();
        if (activity == null) {
            // The -3 answer is given before any URL check.
            webViewFragment.uploadPictureCallback("", -3);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                webViewFragment.pictureDialog = new SelectPictureDialog(activity);
                // cameraRequestCode and the request code given to the dialog are both 4, so the
                // fragment can tell this picture result apart from its other activity results.
                webViewFragment.cameraRequestCode = 4;
                webViewFragment.pictureDialog
                        .setHandleActivityResultFragment(true, webViewFragment, 4);
                // The cancel listener gives the page an answer even when the user backs out of the
                // dialog without choosing.
                webViewFragment.pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        webViewFragment.uploadPictureCallback("", -2);
                    }
                });
                webViewFragment.pictureDialog.show();
            }
        });

    }

    /**
     * 判断App是否安装
     */
    @JavascriptInterface
    public String isAppInstall(String packageName) {
        if (!webViewFragment.isTrustedUrl()) {
            return "false";
        }
        // The result is the text "true" or "false" rather than a boolean. An empty package name is
        // answered "false" without asking AppUtils.
        return TextUtils.isEmpty(packageName) ? "false" : AppUtils.isInstalled(packageName) + "";
    }

    /**
     * 启动跳转指定App
     */
    @JavascriptInterface
    public String startUpApp(String packageName) {
        // Launches another installed app by package name and returns "true" once startActivity has
        // been called. It returns "false" when the URL check fails, the package is not installed,
        // or the package has no launcher activity.
        if (!webViewFragment.isTrustedUrl()) {
            return "false";
        }
        PackageInfo packageInfo;
        try {
            packageInfo = GameEnv.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // Only the NameNotFoundException case is caught, which leaves packageInfo null and ends
        // with "false".
        if (packageInfo == null) {
            return "false";
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageInfo.packageName);
        // The launcher query is limited to this package with setPackage. When several launcher
        // activities match, only the first in the returned list is started.
        Iterator<ResolveInfo> resolveinfoIterator = GameEnv.getInstance().getContext().getPackageManager().queryIntentActivities(intent, 0).iterator();
        ResolveInfo resolveinfo = resolveinfoIterator.hasNext() ? resolveinfoIterator.next() : null;
        if (resolveinfo != null) {
            String launchPackageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(launchPackageName, className);
            // An explicit component is used so the chosen activity starts directly rather than
            // going through intent resolution again.
            launchIntent.setComponent(cn);
            webViewFragment.startActivity(launchIntent);
            return "true";
        }
        return "false";
    }

    @JavascriptInterface
    public void closeActivity() {
        // The URL check applies here as well, so steamBandSuccess, which ends by calling this
        // method, only closes the page when the check passes.
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        FragmentActivity activity = webViewFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void closeActivityWithResult(String result) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        Activity activity = webViewFragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("resultString", result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @JavascriptInterface
    public void openSystemSetting(String settings) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        // A null settings string, or a package with no launch intent (which leaves startActivity a
        // null intent), throws. The catch logs the message, so the call just does nothing.
        try {
            if (settings.equals(Settings.ACTION_SETTINGS)) {
                Uri uri = Uri.parse("package:" + webViewFragment.getActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                webViewFragment.startActivity(intent);
            } else {
                Intent intent = webViewFragment.getActivity().getPackageManager().getLaunchIntentForPackage(settings);
                webViewFragment.startActivity(intent);
            }
        } catch (Exception e) {
            TLog.i(TAG, "openSystemSetting has exception: " + e.getMessage());
        }
    }

    @JavascriptInterface
    public String getSystemInfo() {
        if (!webViewFragment.isTrustedUrl()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Brand", Build.BRAND);
            jsonObject.put("Model", Build.MODEL);
            jsonObject.put("SystemId", Build.VERSION.RELEASE);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void openButton(final String url) {
        if (webViewFragment.getActivity() == null) {
            return;
        }
        final FragmentActivity activity = webViewFragment.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                try {
                    FragmentActivity activity = webViewFragment.getActivity();
                    if (activity != null) {
                        UriRouter.open(activity, url);
                    }
                } catch (Exception e) {
                    TGTToast.showToast("参数错误");
                }
            }
        });
    }

    @JavascriptInterface
    public String getNetworkType() {
        if (!webViewFragment.isTrustedUrl()) {
            // When the URL check fails this returns null, unlike the version getters, which return
            // "".
            return null;
        }
        // The network type is an int from NetworkUtil2, handed to the page as its decimal text.
        return String.valueOf(NetworkUtil2.getNetworkType(webViewFragment.getContext()));
    }

    @JavascriptInterface
    public void screenCapture() {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        if (webViewFragment.getActivity() == null) {
            webViewFragment.uploadPictureCallback("", -3);
            return;
        }
        Bitmap bitmap = webViewFragment.captureWebPage();
        webViewFragment.handlePictureResult(-100, null, bitmap);
    }

    @JavascriptInterface
    public long setAlarmClock(long createTime, long deadLine, int requestCode, String action, String host, String arg) {
        if (!webViewFragment.isTrustedUrl()) {
            return -1;
        }
        // The app's clocks are kept one per id, so the request code is the alarm's id. The clock's
        // notification opens the app; action, host and arg are not used by it.
        ReminderScheduler.schedule(webViewFragment.getContext(), requestCode, createTime * 1000, deadLine * 1000, 0, null, null, null, false);
        return requestCode;
    }

    @JavascriptInterface
    public void cancelAlarmClock(long startTime, long deaLine, long alarmId, int requestCode) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        ReminderScheduler.schedule(webViewFragment.getContext(), alarmId, startTime, deaLine, 0, null, null, null, true);
    }

    @JavascriptInterface
    public void postEncrypt(final String url, final String postData, final String callback, int encryptType) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        EncryptPostScene encryptPostScene = new EncryptPostScene(url, postData, encryptType);
        encryptPostScene.setResultListener(new NetSceneCallback() {
            @Override
            public void onNetEnd(int ret, int subRet, String errorMsg, JSONObject root, Object extra) {
                if (webViewFragment.isDestroyedOrFinishing()) {
                    return;
                }
                // The text sent back is the callback's errorMsg argument, "" when it is null.
                String response = errorMsg;
                if (errorMsg == null) {
                    response = "";
                }
                // Base64 in URL_SAFE form keeps quotes and backslashes in the reply out of the
                // single-quoted string literal built next. The page must decode it before use.
                String base64 = Base64.encodeToString(response.getBytes(), Base64.URL_SAFE);
                final String jsCallback = "javascript:" + callback + "('" + base64 + "');";
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(jsCallback);
                    }
                });
            }
        });
        SceneCenter.getInstance().send(encryptPostScene);
    }

    /**
     * 收藏文章
     */
    @JavascriptInterface
    public void collectPage(final String url, final String title,
                            final String thumbUrl, final String relatedGames,
                            int type, final String callback) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        AddUrlScene addUrlScene = new AddUrlScene(url, title,
                thumbUrl, relatedGames, type);
        addUrlScene.setCallback(new NetSceneCallback() {

            @Override
            public void onNetEnd(int errType, int errCode, String errMsg,
                                 JSONObject resp, Object extra) {
                final int result = (errType == 0 && errCode == 0) ? 0 : -1;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is a bare number, so callback(0) or callback(-1) needs no
                        // quoting.
                        mWebView.loadUrl("javascript:" + callback + "(" + result + ");");
                    }
                });
            }
        });
        SceneCenter.getInstance().send(addUrlScene);
    }

    @JavascriptInterface
    public void switchRole(final long roleId) {
        final BaseActivity baseActivity = (BaseActivity) webViewFragment.getActivity();
        if (baseActivity != null) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!webViewFragment.isTrustedUrl()) {
                        return;
                    }
                    // Lookup order: RoleManager by id first, then the fragment's currentRole, but
                    // only when functionType is 10003, and finally resolveCurrentRole. If all
                    // three give nothing, the current role is left unchanged.
                    Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
                    if (role == null) {
                        //没有绑定角色需要到缓存的绑定的角色
                        if (webViewFragment.functionType == 10003) {
                            role = webViewFragment.currentRole;
                        }
                        if (role == null) {
                            //仍然没有，则到缓存中
                            role = webViewFragment.resolveCurrentRole();
                        }
                    }

                    if (role != null) {
                        AccountMgr.getInstance().setCurrentRole(role);
                    }
                    // The slider button is shown whether or not a role was found.
                    baseActivity.showOpenSliderBtn(true, true);
                }
            });
        }
    }

    @JavascriptInterface
    public void captureAndShareWebpageImage(final String shareTypes) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        final Activity activity = webViewFragment.getActivity();
        if (activity == null) {
            return;
        }

        // The progress dialog stays up for the capture and compression. It is dismissed on the UI
        // thread when the compression callback arrives.
        webViewFragment.showProgressDialog("图片生成中...");
        Bitmap bitmap = webViewFragment.captureWebPage();
        Callback dialogInfoCallback = new Callback() {
            @Override
            public void onResult(final Object object) {

                //在主线程中进行分享逻辑
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webViewFragment.dismissProgressDialog();
                        // Any result that is not a Uri ends the share silently. The progress
                        // dialog has already been dismissed by then.
                        if (object == null || !(object instanceof Uri)) {
                            return;
                        }

                        Uri originUri = (Uri) object;
                        String path = originUri.getPath();
                        try {
                            Bundle bundle = new Bundle();
                            if (TextUtils.isEmpty(shareTypes)) {
                                //使用默认分享方式
                                long currentRoleId = -1;
                                if (webViewFragment.functionType == 10003) {
                                    //只有游戏的类型的里面的时候才需要有角色
                                    currentRoleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId : -1;
                                }
                                ShareDialog mDialog = new ShareDialog(activity, currentRoleId);
                                // The default dialog lists channels in the order 5, 1, 2, 3, 4.
                                int[] appIdArray = new int[]{5, 1, 2, 3, 4};
                                mDialog.setImageShareParams(appIdArray, path, bundle);
                                mDialog.show();
                            } else {
                                // Spaces are removed before splitting, so " 1, 3 " becomes "1,3",
                                // giving two ids and the dialog path. A string of only spaces
                                // becomes "", which splits into one empty part; Integer.valueOf
                                // then throws, and the catch shows the channel-error toast.
                                String types = shareTypes.replaceAll(" ", "");
                                String[] splitShareTypes = types.split(",");
                                int len = splitShareTypes.length;
                                if (len == 1) {
                                    int shareType = Integer.valueOf(splitShareTypes[0]);

                                    // Ids 1 to 4 map to shareImageToWeChatSession,
                                    // shareImageToWeChatTimeline, shareImageToQQ and
                                    // shareImageToQZone. Ids 5 and 7 share to a role, 6 shares to
                                    // moments, and any other number shows the unsupported-type
                                    // toast.
                                    switch (shareType) {
                                        case 1: {
                                            ShareUtil.getInstance().shareImageToWeChatSession(path);
                                        }
                                        break;
                                        case 2: {
                                            ShareUtil.getInstance().shareImageToWeChatTimeline(path);
                                        }
                                        break;
                                        case 3: {
                                            ShareUtil.getInstance().shareImageToQQ(activity, path);
                                        }
                                        break;
                                        case 4: {
                                            ShareUtil.getInstance().shareImageToQZone(activity, path);
                                        }
                                        break;
                                        case 5: {
                                            long currentRoleId = -1;
                                            if (webViewFragment.functionType == 10003) {
                                                currentRoleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId : -1;
                                            }
                                            ShareUtil.getInstance().shareInfoToRole(activity, path, bundle, currentRoleId);
                                        }
                                        break;
                                        case 6: {
                                            long currentRoleId = -1;
                                            if (webViewFragment.functionType == 10003) {
                                                currentRoleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId : -1;
                                            }
                                            // This case computes currentRoleId but passes null as
                                            // the last argument to shareImagesToMoment.
                                            ShareUtil.getInstance().shareImagesToMoment(activity, java.util.Collections.singletonList(path), bundle, null);
                                        }
                                        break;
                                        case 7: {
                                            long currentRoleId = -1;
                                            if (webViewFragment.functionType == 10003) {
                                                currentRoleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId : -1;
                                            }
                                            ShareUtil.getInstance().shareBattleToRole(activity, path, bundle, currentRoleId);
                                        }
                                        break;
                                        default:
                                            TGTToast.showToast(webViewFragment.getString(AppResources.StringIds.share_type_unsuppported), Toast.LENGTH_SHORT);
                                            break;
                                    }
                                } else if (len > 1) {
                                    // Each id is parsed in order. One non-numeric entry, such as
                                    // "1,x", throws and the whole share is replaced by the error
                                    // toast.
                                    int[] appIdArray = new int[len];
                                    for (int i = 0; i < len; i++) {
                                        int appId = Integer.valueOf(splitShareTypes[i]);
                                        appIdArray[i] = appId;
                                    }

                                    long currentRoleId = -1;
                                    if (webViewFragment.functionType == 10003) {
                                        //只有游戏的类型的里面的时候才需要有角色
                                        currentRoleId = webViewFragment.currentRole != null ? webViewFragment.currentRole.f_roleId : -1;
                                    }
                                    // Again a role is attached only when functionType is 10003;
                                    // any other host passes -1 to the dialog.
                                    ShareDialog mDialog = new ShareDialog(activity, currentRoleId);
                                    mDialog.setImageShareParams(appIdArray, path, bundle);
                                    mDialog.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            TGTToast.showToast("分享渠道参数错误：" + shareTypes);
                        }
                    }
                });
            }
        };

        // The size limit is 2 * 1024 * 1024 = 2097152 bytes. The callback above runs when
        // compression finishes, and it hops to the UI thread itself.
        ImageFileUtils.compressImageToSize(webViewFragment.getContext(), null, 2 * 1024 * 1024, dialogInfoCallback, bitmap);
    }

    /**
     * Name of the page function waiting for a location result. reportLocation sets it, and the
     * location callbacks read it when they fire. A second reportLocation before the first
     * completes overwrites it, so only the later callback is answered.
     */
    private String mPendingCallback;

    /**
     * Gets one location fix and uploads it with AddLocationScene tagged "h5". The page function
     * receives 0 on upload success and -1 on upload failure. If no fix is obtained,
     * refreshFragment answers -3 or -2 instead.
     */
    private void refreshLocation() {
        if (mPendingCallback == null) {
            return;
        }
        // getActivity() is dereferenced without a check, so this path expects the fragment to
        // still be attached when it is triggered.
        LocationHelper locationHelper = new LocationHelper(webViewFragment.getActivity().getApplicationContext());
        locationHelper.requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(double latitude, double longitude) {
                AddLocationScene addLocationScene = new AddLocationScene(latitude, longitude, "h5");
                addLocationScene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object extra) {
                        final int result = (errType == 0 && errCode == 0) ? 0 : -1;
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // mPendingCallback is read when this runnable runs, not when the
                                // request began, so a newer reportLocation call in between
                                // redirects the answer.
                                mWebView.loadUrl("javascript:" + mPendingCallback + "(" + result + ");");
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(addLocationScene);
            }

            @Override
            public void onLocationFailed() {
                refreshFragment(webViewFragment.getActivity(), mPendingCallback);
            }
        });
    }

    public void onLocationPermissionGot() {
        // Public entry point that starts the location request. It does nothing unless
        // reportLocation has stored a callback name first.
        refreshLocation();
    }

    @JavascriptInterface
    public void reportLocation(String callback) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        if (webViewFragment.getActivity() == null) {
            return;
        }
        mPendingCallback = callback;
        webViewFragment.requestLocationSafely();
    }

    /**
     * result is the page function name. Without ACCESS_FINE_LOCATION granted to this app, the page
     * gets -3 and a dialog explains how to grant the permission manually. With the permission
     * granted, the failure was in locating, and the page gets -2.
     */
    private void refreshFragment(Context context, String result) {
        boolean isError = context.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                context.getPackageName()) != PackageManager.PERMISSION_GRANTED;
        if (isError) {
            mWebView.loadUrl("javascript:" + result + "(-3);");
            CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitle(webViewFragment.getString(AppResources.StringIds.tips));
            dialog.setMessage(webViewFragment.getString(AppResources.StringIds.manual_gps_permission_tips));
            dialog.show(webViewFragment.getFragmentManager(), "permission_tips_dialog");
        } else {
            mWebView.loadUrl("javascript:" + result + "(-2);");
        }
    }

    @JavascriptInterface
    public void createOrderAndLaunchPay(long goodsId, int goodsNum, int platform, final String callbackName) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        // The order is tied to currentRole, so without one the user is told to bind a role and
        // nothing is sent.
        if (webViewFragment.currentRole == null) {
            TGTToast.showToast("未绑定角色，请绑定后重试", Toast.LENGTH_SHORT);
            return;
        }
        CreateOrderScene scene = new CreateOrderScene(goodsId, goodsNum, platform, webViewFragment.currentRole);
        scene.setResultListener(new NetSceneCallback() {
            // RESULT_OK doubles as the callbackType of final answers, since both are 0.
            final int RESULT_OK = 0;
            final int CALLBACK_TYPE_PAYING = 1;
            final int CALLBACK_TYPE_DELIVERING = 2;
            final int ORDER_RET_NONE = 0;

            final int RESULT_ERROR = -1;
            final int RESULT_PARAM_ERROR = -2;
            final int RESULT_PAY_CANCELLED = -3;
            final int RESULT_PAY_FAILED = -4;
            final int RESULT_DELIVERY_TIMEOUT = -5;
            final int RESULT_JS_ERROR = -100;

            // Per-order polling state. These are fields of this one anonymous callback, so they
            // are shared by every checkDelivery and retry for the order and start at zero for each
            // new createOrderAndLaunchPay call.
            int maxPollCount = 0;
            int pollIntervalMs = 0;
            int pollCount = 0;
            String orderId = "";

            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object extra) {
                boolean processed = false;
                String returnMsg = "";
                // Integer.MIN_VALUE marks "no response". With resp null, the page receives
                // orderRet -2147483648 and the message 创建订单失败(-2147483648).
                int code = Integer.MIN_VALUE;
                if (resp != null) {
                    code = resp.optInt("res");
                    returnMsg = resp.optString("msg");
                    // Only res 0 with a "data" object starts payment. Every other outcome falls
                    // through to the processed check below, which sends RESULT_PARAM_ERROR with
                    // the server's res as orderRet.
                    if (code == 0) {
                        JSONObject data = resp.optJSONObject("data");
                        if (data != null) {
                            callbackToJs(CALLBACK_TYPE_PAYING, RESULT_JS_ERROR, "正在请求支付...", ORDER_RET_NONE);
                            processed = true;
                            // orderId is stored on the callback object because the delivery checks
                            // that run after payment need it.
                            orderId = data.optString("orderId");
                            String urlParams = data.optString("urlParams");
                            MidasPayManager.getInstance().launchDefaultGamePay(webViewFragment.getActivity());
                            MidasPayManager.getInstance().launchGoodsPay(webViewFragment.getActivity(), "", urlParams,
                                    webViewFragment.currentRole.f_roleId, new IAPMidasPayCallBack() {
                                        @Override
                                        public void MidasPayCallBack(APMidasResponse response) {
                                            // Starts as RESULT_PAY_FAILED, which is kept for
                                            // resultCode -1, 1, 3 and any unlisted value.
                                            // resultCode 2 means cancelled. resultCode 0 is
                                            // decided by payState: 0 leads to the delivery check,
                                            // 1 counts as cancelled, and 2 or any other value
                                            // stays failed.
                                            int result = RESULT_PAY_FAILED;
                                            switch (response.resultCode) {
                                                case -1:
                                                case 1:
                                                case 3:
                                                    break;
                                                case 2:
                                                    result = RESULT_PAY_CANCELLED;
                                                    break;
                                                case 0:
                                                    switch (response.payState) {
                                                        case 0:
                                                            result = RESULT_DELIVERY_TIMEOUT;
                                                            break;
                                                        case 1:
                                                            result = RESULT_PAY_CANCELLED;
                                                            break;
                                                        case 2:
                                                            break;
                                                    }
                                                    break;
                                            }
                                            // RESULT_DELIVERY_TIMEOUT is used here only to mark a
                                            // payment that should now be checked for delivery. The
                                            // page first receives a delivering update; the real
                                            // timeout answer comes later from retryCheckDelivery.
                                            if (result == RESULT_DELIVERY_TIMEOUT) {
                                                callbackToJs(CALLBACK_TYPE_DELIVERING, RESULT_JS_ERROR, "支付成功，正在检查发货状态...", ORDER_RET_NONE);
                                                checkDelivery(response.resultMsg);
                                            } else {
                                                // Failure messages include both codes; for example,
                                                // resultCode 1 with payState 0 gives 支付失败(1-0).
                                                String returnMsg = result == RESULT_PAY_CANCELLED ?
                                                        "取消支付" : "支付失败(" + response.resultCode + "-" + response.payState + ")";
                                                callbackToJs(RESULT_OK, result, returnMsg, ORDER_RET_NONE);
                                            }
                                        }

                                        @Override
                                        public void MidasPayNeedLogin() {
                                            callbackToJs(RESULT_OK, RESULT_ERROR, "登录态失效，请重新登录", ORDER_RET_NONE);
                                        }
                                    });
                        }
                    }
                }
                if (!processed) {
                    returnMsg = TextUtils.isEmpty(returnMsg) ? ("创建订单失败(" + code + ")") : returnMsg;
                    callbackToJs(RESULT_OK, RESULT_PARAM_ERROR, returnMsg, code);
                }
            }

            // Asks the server whether orderId has been delivered. Delivered ends with result 0.
            // Every other outcome, including request errors or a missing data object, goes to
            // retryCheckDelivery. returnMsg is the pay response's resultMsg, kept for the final
            // timeout answer.
            private void checkDelivery(final String returnMsg) {
                CheckDeliveredScene checkScene = new CheckDeliveredScene(orderId);
                checkScene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object extra) {
                        if (errType == 0 && errCode == 0 && resp != null) {
                            JSONObject body = resp.optJSONObject("data");
                            if (body != null) {
                                if (body.optBoolean("delivered")) {
                                    callbackToJs(RESULT_OK, RESULT_OK, "支付成功！发货成功！", ORDER_RET_NONE);
                                } else {
                                    // The poll limits come from the first not-delivered reply that
                                    // carries data: "count" retries, each "interval" seconds
                                    // apart. For example, count 5 and interval 2 allow five more
                                    // checks 2000 ms apart.
                                    if (maxPollCount == 0 && pollIntervalMs == 0) {
                                        maxPollCount = body.optInt("count");
                                        pollIntervalMs = 1000 * body.optInt("interval");
                                    }
                                    retryCheckDelivery(returnMsg);
                                }
                            } else {
                                retryCheckDelivery(returnMsg);
                            }
                        } else {
                            retryCheckDelivery(returnMsg);
                        }
                    }
                });
                SceneCenter.getInstance().send(checkScene);
            }

            private void retryCheckDelivery(final String returnMsg) {
                // If limits were never read, for instance because the first check failed,
                // maxPollCount is still 0 and the first retry ends the order with
                // RESULT_DELIVERY_TIMEOUT at once.
                if (pollCount < maxPollCount) {
                    pollCount++;
                    // Retries are posted on the fragment's mainHandler with the stored interval.
                    // An interval of 0 means the next check is sent right away.
                    webViewFragment.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkDelivery(returnMsg);
                        }
                    }, pollIntervalMs);
                } else {
                    callbackToJs(RESULT_OK, RESULT_DELIVERY_TIMEOUT, returnMsg, ORDER_RET_NONE);
                }
            }

            // The JSON text is placed inside a single-quoted JavaScript string, so the page
            // receives a string and must parse it. If building the object fails, a fixed fallback
            // with result -100 is sent instead.
            private void callbackToJs(final int callbackType, final int result, final String returnMsg, final int orderRet) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("callbackType", callbackType);
                            obj.put("result", result);
                            obj.put("returnMsg", returnMsg);
                            obj.put("orderRet", orderRet);
                            mWebView.loadUrl("javascript:" + callbackName + "('" + obj.toString() + "');");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mWebView.loadUrl("javascript:" + callbackName + "('{\"callbackType\":0,\"result\":-100,\"returnMsg\":\"操作失败\", \"orderRet\":0}');");
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    @JavascriptInterface
    public void invokeComment(final String url, final int loadComment) {
        final Activity activity = webViewFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                CommentParams params = new CommentParams();
                params.url = url;
                params.loadComment = loadComment;
                webViewFragment.showCommentPanel(params);
            }
        });
    }

    @JavascriptInterface
    public void hideComment() {
        final Activity activity = webViewFragment.getActivity();
        View rootView = webViewFragment.getView();
        if (activity == null || rootView == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webViewFragment.isTrustedUrl()) {
                    return;
                }
                CommentManager commentMgr = webViewFragment.commentManager;
                if (commentMgr != null) {
                    commentMgr.setVisible(false);
                }
                CommentPanel commentPanel = webViewFragment.commentPanel;
                // The panel is collapsed only if its comments are showing, which avoids needless
                // state changes on the panel.
                if (commentPanel != null && commentPanel.isCommentsVisible()) {
                    commentPanel.setCommentsVisible(false);
                }
            }
        });
    }

    @JavascriptInterface
    public void closeWebPage(String callback, String param) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }
        Activity activity = webViewFragment.getActivity();
        if (activity != null) {
            int hashCode = activity.getIntent().getIntExtra("KEY_WEBVIEW_HASH_CODE", 0);
            JSONObject json;
            try {
                json = new JSONObject();
                json.put("hashcode", hashCode);
                // String.valueOf turns a null callback or param into the text "null" rather than
                // leaving the key out.
                json.put("callback", String.valueOf(callback));
                json.put("param", String.valueOf(param));
            } catch (JSONException e) {
                json = null;
            }
            // If building the JSON failed, a hand-written object with only the hash code is
            // posted, so listeners still receive the id.
            String result = json != null ? json.toString() : "{\"hashcode\":" + hashCode + "}";
            EventCenter.getInstance().post(EventId.ON_WEB_PAGE_CLOSE, result);
            activity.finish();
        }
    }

    @JavascriptInterface
    public void setAuxiliarySwitch(String cmd, boolean on) {
        if (!webViewFragment.isTrustedUrl() || TextUtils.isEmpty(cmd)) {
            return;
        }

        AuxiliarySwitchStore.putSwitch(webViewFragment.getContext(), cmd, on);
        if (cmd.equals("game_player_info")) {//隐藏玩家信息
            // The same 0 or 1 value is written to the player_privacy_info preference and sent for
            // both icon and name, with -1 for the four skill fields this branch does not set.
            int value = on ? 1 : 0;
            GlobalPrefs.getInstance().putInt("player_privacy_info", value);
            setHideBattleInfo(value, value, -1, -1, -1, -1);
            AuxiliaryStats.report(5, on);
        } else {    //隐藏英雄技能
            int jiadian = AuxiliarySwitchStore.getSwitch(webViewFragment.getContext(), "hero_jiadian", false) ? 1 : 0;
            int chuzhao = AuxiliarySwitchStore.getSwitch(webViewFragment.getContext(), "hero_chuzhao", false) ? 1 : 0;
            int chuzhuang = AuxiliarySwitchStore.getSwitch(webViewFragment.getContext(), "hero_chuzhuang", false) ? 1 : 0;
            // The combined skill flag is the OR of the three switches. For example, jiadian 1 with
            // the others 0 sends (-1, -1, 1, 1, 0, 0) and turns against_skill on.
            setHideBattleInfo(-1, -1, jiadian | chuzhao | chuzhuang, jiadian, chuzhao, chuzhuang);
            if ((jiadian | chuzhao | chuzhuang) == 1) {
                AuxiliarySwitchStore.putSwitch(webViewFragment.getContext(), "against_skill", true);
                AuxiliaryStats.report(6, true);
            } else {
                AuxiliarySwitchStore.putSwitch(webViewFragment.getContext(), "against_skill", false);
                AuxiliaryStats.report(6, false);
            }
        }
    }


    /**
     * Sends BattleInfoScene for the current game with the platform access token. If there is no
     * current game or no platform account, nothing is sent and the caller is not told.
     */
    public void setHideBattleInfo(int icon, int name, int skill, int skill1,
                                  int skill2, int skill3) {
        final GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        LoginInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (currentGameInfo != null && accountInfo != null) {
            BattleInfoScene battleInfoScene = new BattleInfoScene(currentGameInfo.f_gameId, accountInfo.accessToken, icon,
                    name, skill, skill1, skill2, skill3);
            SceneCenter.getInstance().send(battleInfoScene);
        }
    }

    @JavascriptInterface
    public boolean getAuxiliarySwitch(String cmd) {
        if (!webViewFragment.isTrustedUrl() || TextUtils.isEmpty(cmd)) {
            return false;
        }

        // An unknown key reads as false, which is also the answer when the URL check fails or cmd
        // is empty.
        return AuxiliarySwitchStore.getSwitch(webViewFragment.getContext(), cmd, false);
    }

    @JavascriptInterface
    public void updateAuxiliaryPermStatus(String cmd, boolean on) {
        if (!webViewFragment.isTrustedUrl()) {
            // The rejected page's URL is logged, and in debug builds a toast also shows the key
            // and value.
            TLog.e(TAG, "illegal domain '" + mWebView.getUrl());
            if (AppConfig.debugMode) {
                TGTToast.showToast("illegal domain" + cmd + ", status:" + on);
            }
            return;
        }

        // The list of known keys only affects logging and the debug toast. Execution continues
        // afterwards, so an unlisted key is still written to UserConfigManager below.
        if (!("bind_startup_enable".equals(cmd)
                || "auto_run_enable".equals(cmd)
                || "floating_window_enable".equals(cmd)
                || "shield_phone_enable".equals(cmd)
                || "lock_proc_enable".equals(cmd))) {
            TLog.e(TAG, "wrong auxiliary key '" + cmd + "', status:" + on);
            if (AppConfig.debugMode) {
                TGTToast.showToast("wrong key:" + cmd);
            }
        }

        if ("bind_startup_enable".equals(cmd)) {
            AuxiliaryBindHelper.setBindStartupEnabled(on);
        } else {
            UserConfigManager.getInstance().putBoolean(cmd, on);
        }
    }

    @JavascriptInterface
    public boolean getAuxliaryPermStatus(String cmd) {
        if (!webViewFragment.isTrustedUrl()) {
            return false;
        }

        // Reads the flag back from UserConfigManager. Keys handled by AuxiliaryBindHelper in
        // updateAuxiliaryPermStatus are read from UserConfigManager here as well.
        return UserConfigManager.getInstance().getBoolean(cmd);
    }

    @JavascriptInterface
    public void setTitleVisibility(String visible) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }

        FragmentActivity activity = webViewFragment.getActivity();
        View rootView = webViewFragment.getView();
        if (activity == null || rootView == null) {
            return;
        }

        // adjustContentMargin is only called when the host is a BaseActivity and the content view
        // exists.
        if (!(activity instanceof BaseActivity)
                || webViewFragment.getContentView() == null) {
            return;
        }

        if ("true".equalsIgnoreCase(visible)) {
            webViewFragment.adjustContentMargin(true);
        } else if ("false".equalsIgnoreCase(visible)) {
            webViewFragment.adjustContentMargin(false);
        }
    }

    @JavascriptInterface
    public void invokeCustomizeComment(final String json) {
        final Activity activity = webViewFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (!webViewFragment.isTrustedUrl()
                            || TextUtils.isEmpty(json)) {
                        return;
                    }

                    JSONObject jsonobj = new JSONObject(json);
                    CommentParams params = new CommentParams();
                    params.url = jsonobj.optString("url");
                    params.loadComment = jsonobj.optInt("loadComment");
                    params.enableThumb = jsonobj.optInt("enableThumb");
                    params.enableComment = jsonobj.optInt("enableComment");
                    params.commentLimitTips = jsonobj.optString("commentLimitTips");
                    params.thumbLimitTips = jsonobj.optString("thumbLimitTips");
                    params.isNew = jsonobj.optInt("isNew");
                    params.isOutComment = jsonobj.optInt("isOutComment", 1) == 1;
                    webViewFragment.showCommentPanel(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TGTToast.showToast("参数异常");
                }
            }
        });
    }

    /**
     * 已经不再使用
     */
    @JavascriptInterface
    @Deprecated
    public void openSmobaBattleDetail(String roleId, int gameId, int areaId, int beginSeq, int endSeq, String heroInfo) {
        FragmentActivity activity = webViewFragment.getActivity();
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        try {
            BattleDetailActivity.launch(activity, 0, Integer.parseInt(roleId),
                    gameId, areaId, beginSeq, endSeq, false, heroInfo, null);
        } catch (NumberFormatException e) {
            TLog.w(TAG, "parse roleId error: " + roleId);
        }
    }

    @JavascriptInterface
    public void showSliderMenu(final int showEntry, final int autoSlideOut) {
        TLog.d(TAG, "js call, showSliderMenu, showEntry=" + showEntry + " autoSlideOut=" + autoSlideOut);
        final Activity activity = webViewFragment.getActivity();
        // Slider UI exists only on BaseActivity hosts, and any other host ignores the call.
        if (ActivityUtil.isInvalid(activity) || !(activity instanceof BaseActivity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webViewFragment.sliderEnabled = showEntry == 1;
                webViewFragment.showSliderButton(showEntry == 1, autoSlideOut == 1);
            }
        });
    }

    @JavascriptInterface
    public void steamBandSuccess(int showEntry) {
        if (1 == showEntry) {
            EventCenter.getInstance().post(EventId.ON_STG_STEAM_ADD, null);
        }
        closeActivity();
    }

    /**
     * 展示角色切换框
     */
    @JavascriptInterface
    public void showRoleSwitch(String arg) {
        Activity activity = webViewFragment.getActivity();
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        int gameId = webViewFragment.gameItem != null ? webViewFragment.gameItem.f_gameId : 0;
        long uin = 0L;
        String callbackFunction = null;

        if (!TextUtils.isEmpty(arg)) {
            try {
                JSONObject json = new JSONObject(arg);
                gameId = json.optInt("gameId", gameId);
                uin = json.optLong("userId", AccountMgr.getInstance().getMyselfUserId());
                // With the null fallback, callbackFunction stays null when the JSON has no
                // "callback" key.
                callbackFunction = json.optString("callback", null);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
        WebViewRoleSwitchHelper.showRoleSwitchDispatcher(webViewFragment, webViewFragment.currentRole, webViewFragment.getContentView(), uin, gameId, callbackFunction);

    }

    /**
     * 展示游戏切换框
     */
    @JavascriptInterface
    public void showGameAndRoleSwitch(String arg) {
        Activity activity = webViewFragment.getActivity();
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        // The arg string is handed to WebViewRoleSwitchHelper unparsed, together with the fragment
        // and its current role.
        WebViewRoleSwitchHelper.switchRoleFromJson(webViewFragment, webViewFragment.currentRole, arg);

    }

    /**
     * 底部角色游戏切换
     */
    @JavascriptInterface
    public void showBottomRoleSwitch(String arg) {
        if (!webViewFragment.isTrustedUrl()) {
            return;
        }

        Activity activity = webViewFragment.getActivity();
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        // Like showGameAndRoleSwitch, the raw arg goes to the helper, which also receives the
        // fragment's current role.
        WebViewRoleSwitchHelper.showBottomRoleSwitch(webViewFragment, webViewFragment.currentRole, arg);

    }

    /**
     * 接管webview的touch事件
     */
    @JavascriptInterface
    public void requestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                mWebView.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        });
    }

    /**
     * 设置屏幕方向
     * 1代表竖屏，其他横屏
     */
    @JavascriptInterface
    public void setScreenOrientation(final int ori) {
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = webViewFragment.getActivity();
                // A detached fragment ignores the request.
                if (activity != null) {
                    if (1 == ori) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        });
    }

    /**
     * 接管webview的touch事件
     */
    @JavascriptInterface
    public void requestTouchEvent(final boolean request) {
        TLog.d(TAG, "requestDisallowInterceptTouchEvent=" + request + "  "
                + Thread.currentThread().getName());
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webViewFragment == null
                            || webViewFragment.isDestroyedOrFinishing()) {
                        return;
                    }
                    mWebView.requestDisallowInterceptTouchEvent(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void setStatusBarColor(final int color, final boolean textDarkColor) {
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webViewFragment == null
                            || webViewFragment.isDestroyedOrFinishing()) {
                        return;
                    }
                    // getView() can be null after the view is destroyed. The resulting exception
                    // is caught below, so the call does nothing.
                    View bottomView = webViewFragment.getView().findViewById(
                            AppResources.ViewIds.view_bottom);
                    if (bottomView != null) {
                        bottomView.setBackgroundColor(color);
                    }
                    SkinHelper.setStatusBarTextDark(
                            (Activity) webViewFragment.getView().getContext(),
                            textDarkColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public int getTouchSlop() {
        // The scaled touch slop is in pixels, so the page gets the distance a touch must move
        // before it counts as a drag. A negative value is replaced with 2.
        int value = ViewConfiguration.get(webViewFragment.getContext()).getScaledTouchSlop();
        if (value < 0) {
            value = 2;
        }
        return value;
    }

    @JavascriptInterface
    public void openMomentDetail(final String json) {
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webViewFragment == null
                            || webViewFragment.isDestroyedOrFinishing()) {
                        return;
                    }
                    // Malformed JSON, including a null string, throws here and is caught, so
                    // nothing opens.
                    JSONObject obj = new JSONObject(json);
                    int gameId = obj.optInt("gameId");
                    long feedId = obj.optLong("momentId");
                    Uri uri = new RouteUriBuilder(webViewFragment.getContext())
                            .withAuthority("singleMomentActivity")
                            .build();
                    Bundle bundle = new Bundle();
                    bundle.putInt("feedGameId", gameId);
                    bundle.putLong("feedId", feedId);
                    Router.open(webViewFragment.getContext(), uri, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public boolean checkLocationPermission() {
        boolean hasPermission = false;
        if (webViewFragment != null && webViewFragment.isTrustedUrl() && !webViewFragment.isDestroyedOrFinishing()) {
            FragmentActivity activity = webViewFragment.getActivity();
            if (activity != null
                    && PermissionUtils.hasSelfPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                hasPermission = true;
            }
        }
        return hasPermission;
    }
}
