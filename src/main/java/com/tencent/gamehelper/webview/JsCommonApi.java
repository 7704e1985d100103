package com.tencent.gamehelper.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.EncryptPostScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SubscribeInfoColumn;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.information.ColumnInfoDetailActivity;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.information.InfoDetailCalScrollWebView;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共JS接口
 */
public class JsCommonApi {

    /**
     * Supplies the activity and role for bridge methods; it is null until initWrapper runs, and
     * methods that need the activity skip their work while it or its activity is null.
     */
    private WebViewRoleHolder mWrapper;
    /**
     * Used both for the URL check and to run result callbacks; when it is null, isNormalInjection
     * returns false, so every bridge method does nothing.
     */
    private WebView mWebView;

    public JsCommonApi(WebView webView) {
        mWebView = webView;
    }

    /**
     * Queued pool tasks read this field when they run, not when they were queued, so a later call
     * affects work already waiting.
     */
    public void initWrapper(WebViewRoleHolder wrapper) {
        mWrapper = wrapper;
    }

    /**
     * 打开按钮
     */
    @JavascriptInterface
    public void openButton(final String url) {
        // Routing runs on the pool after the URL check; any exception from UriRouter.open becomes
        // a parameter-error toast instead of escaping into the pool.
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(isNormalInjection()) {
                    try {
                        if (mWrapper != null && mWrapper.activity != null) {
                            UriRouter.open(mWrapper.activity, url);
                        }
                    } catch (Exception e) {
                        TGTToast.showToast("参数错误");
                    }
                }
            }
        });
    }

    /**
     * 打开zone预览图
     */
    @JavascriptInterface
    public void previewImages(final int index, final String imgListStr) {
        // The list is parsed off the main thread, but the preview activity is launched through the
        // GameEnv handler; a null handler or an empty JSON array launches nothing.
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(isNormalInjection()){
                    final Context context = GameEnv.getInstance().getContext();
                    // A negative index or an empty list string is rejected with a toast before
                    // parsing; an index past the end of the list is not checked here.
                    if (index < 0 || TextUtils.isEmpty(imgListStr)) {
                        TGTToast.showToast(context, "参数错误", Toast.LENGTH_SHORT);
                        return;
                    }
                    try {
                        final ArrayList<ImgUri> list = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(imgListStr);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each element becomes an ImgUri whose id is its array position as a
                            // string, so [{"thumb":"t","origin":"o"}] yields one entry with id
                            // "0", thumb "t" and origin "o"; missing keys give empty strings from
                            // optString.
                            list.add(new ImgUri(i + "", jsonObject.optString("thumb"), jsonObject.optString("origin"), 0));
                        }
                        if (list.size() > 0) {
                            Handler handler = GameEnv.getInstance().getHandler();
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HeadPagerActivity.launchImagePreview(context, index, false, list);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    @JavascriptInterface
    public void openInformationTags(final String infoId, final String tagId, final String tagName) {
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(isNormalInjection()){
                    if (mWrapper != null && mWrapper.activity != null) {
                        EventCenter.getInstance().post(EventId.ON_CLOSE_INFORMATION_TAGS, null);
                        Intent intent = new Intent(mWrapper.activity, InfoActivity.class);
                        intent.putExtra("KEY_INFORMATION_TAGS", true);
                        JSONObject param = new JSONObject();
                        try {
                            param.put("tagId", tagId);
                            param.put("tagName", tagName);
                            param.put("iInfoId", infoId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("tagParam", param.toString());
                        mWrapper.activity.startActivity(intent);

                    }
                }

            }
        });
    }

    /**
     * 订阅栏目
     * @param paramJson {"columnId": 2723, "callback": "rscCallback"}
     */
    @JavascriptInterface
    public void rssColumn(final String paramJson) {
        // Sends a subscribe request for the column with the constant 1; the page hears of success
        // only, through its callback, and a failure produces nothing.
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(isNormalInjection()) {
                    try {
                        final JSONObject object = new JSONObject(paramJson);
                        // With {"columnId": 2723} the request targets column 2723.
                        final long columnId = JsonUtil.getLong(object, "columnId");
                        SubscribeInfoColumn infoColumn = new SubscribeInfoColumn(columnId, 1);
                        infoColumn.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                                // Only when both the error code and the sub-code are 0 does the
                                // page get its callback, the change event and the toast; any other
                                // result is dropped silently.
                                if (errCode == 0 && subCode == 0) {
                                    // The WebView call, the view inflation and the toast are all
                                    // done in a runnable posted to the GameEnv handler, not in the
                                    // network callback itself.
                                    GameEnv.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mWebView != null) {
                                                // The callback is called with no arguments: for
                                                // {"callback": "rscCallback"} the page runs
                                                // javascript:rscCallback().
                                                String callback = "javascript:" + object.optString("callback") + "()";
                                                mWebView.loadUrl(callback);
                                            }
                                            // The change event carries a fresh ColumnInfo in which
                                            // this code sets only f_columnId and f_isSubscribed.
                                            ColumnInfo info = new ColumnInfo();
                                            info.f_columnId = columnId;
                                            info.f_isSubscribed = true;
                                            EventCenter.getInstance().post(EventId.ON_COLUMNINFO_CHANGE, info);
                                            Context context = GameEnv.getInstance().getContext();
                                            // The toast uses column_toast_layout, is centered, and
                                            // shows its icon registered with SkinThemeManager
                                            // under the success check-mark style as the image
                                            // source.
                                            Toast toast = new Toast(context);
                                            toast.setDuration(Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.column_toast_layout, null);
                                            TextView tv = (TextView) view.findViewById(AppResources.ViewIds.text);
                                            tv.setText("订阅成功!");
                                            ImageView icon = (ImageView) view.findViewById(AppResources.ViewIds.icon);
                                            icon.setVisibility(View.VISIBLE);
                                            SkinThemeManager.getInstance().addSkinView(icon, new int[]{AppResources.StyleIds.SkinTheme_dialog_success_check_mark}, SkinSupportType.Src);
                                            toast.setView(view);
                                            toast.show();
                                        }
                                    });
                                }
                            }
                        });
                        SceneCenter.getInstance().send(infoColumn);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 进入栏目详情页
     * @param paramJson {"columnId": 2723, "title": "...", "isSub": 0, "callbackRss": "aa", "callbackUnRss": "bb"}
     */
    @JavascriptInterface
    public void enterColumn(final String paramJson) {
        // Opens the column detail page and stores the page's subscribe and unsubscribe callback
        // names in GlobalPrefs for that page to use.
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(isNormalInjection()){
                    if (mWrapper != null && mWrapper.activity != null) {
                        try {
                            JSONObject object = new JSONObject(paramJson);
                            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                            // With no current game, the column is built with game id 0.
                            int gameId = gameItem != null ? gameItem.f_gameId : 0;

                            // isSub equal to 1 marks the column as subscribed; 0, a missing key or
                            // any other value gives false.
                            ColumnInfo info = ColumnInfo.parseColumnInfo(object, gameId, object.optInt("isSub") == 1, 0);
                            // The id is assigned after parsing, so columnId from the page
                            // overrides any id that parseColumnInfo set.
                            info.f_columnId = JsonUtil.getLong(object, "columnId");
                            Intent intent = new Intent(mWrapper.activity, ColumnInfoDetailActivity.class);
                            intent.putExtra("columninfo", info);
                            // The close event carries the new ColumnInfo and is posted before the
                            // detail activity starts.
                            EventCenter.getInstance().post(EventId.ON_CLOSE_COLUMN_INFO_DETAIL, info);
                            mWrapper.activity.startActivity(intent);
                            //通知栏目详情页订阅取消订阅成功回调函数
                            GlobalPrefs.getInstance().putString("KEY_RSS_COLUMN_CALLBACK", object.optString("callbackRss"));
                            // Both names are stored even when their keys are missing, as empty
                            // strings from optString, so values left by an earlier column are
                            // overwritten rather than kept.
                            GlobalPrefs.getInstance().putString("KEY_UNRSS_COLUMN_CALLBACK", object.optString("callbackUnRss"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    /**
     * 关注，取关 用户
     * @param paramJson {"userId": 2723, "follow": 0, "callbackFollow": "guanzhu", "callbackUnFollow": "deletguanzhu"}
     */
    @JavascriptInterface
    public void followUser(final String paramJson) {
        // Follows or unfollows a user, broadcasts the change, and then tells the page through
        // callbackFollow or callbackUnFollow.
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(isNormalInjection()){
                    if (mWrapper != null && mWrapper.activity != null) {
                        try {
                        final JSONObject object = new JSONObject(paramJson);
                        final int follow = object.optInt("follow");
                        final long userId = JsonUtil.getLong(object, "userId");
                        long timeStamp = 0;
                        // The request carries the article WebView's timestamp when the page is an
                        // InfoDetailCalScrollWebView; otherwise it sends 0.
                        if (mWebView != null && (mWebView instanceof InfoDetailCalScrollWebView)) {
                            timeStamp = ((InfoDetailCalScrollWebView) mWebView).getTimestamp();
                        }
                        DeprecatedNetScene netScene;
                        // follow 0 sends DelFriendScene; any other value, not only 1, sends
                        // AddFriendRequest with the user id as a decimal string.
                        if (follow == 0) {
                            netScene = new DelFriendScene(userId, 1, timeStamp);
                        } else {
                            netScene = new AddFriendRequest(userId + "", 1, timeStamp);
                        }
                        netScene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                                // On success the change event goes out at once, while the page
                                // callback and the toast wait 200 ms on the GameEnv handler; on
                                // failure only errMsg is toasted.
                                if (errCode == 0 && subCode == 0) {
                                    Handler handler = GameEnv.getInstance().getHandler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mWebView != null) {
                                                String callback = "";
                                                // Here the test is follow == 1, so 1 runs
                                                // callbackFollow and every other value, 0 included,
                                                // runs callbackUnFollow; with {"follow": 1,
                                                // "callbackFollow": "guanzhu"} the page runs
                                                // javascript:guanzhu().
                                                if (follow == 1) {
                                                    callback = "javascript:" + object.optString("callbackFollow") + "()";
                                                } else {
                                                    callback = "javascript:" + object.optString("callbackUnFollow") + "()";
                                                }
                                                mWebView.loadUrl(callback);
                                            }
                                            // The toast shows subscribe_success for 1 and
                                            // un_subscribe_success for any other value.
                                            TGTToast.showToast(GameEnv.getInstance().getContext().getString(follow == 1 ? AppResources.StringIds.subscribe_success : AppResources.StringIds.un_subscribe_success));
                                        }
                                    }, 200);
                                    try {
                                        // Listeners get a new JSONObject holding only follow and
                                        // userId, not the page's original JSON.
                                        JSONObject param = new JSONObject();
                                        param.put("follow", follow);
                                        param.put("userId", userId);
                                        EventCenter.getInstance().post(EventId.ON_INFO_FOLLOW_USER_CHANGE, param);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    TGTToast.showToast(errMsg);
                                }
                            }
                        });
                        SceneCenter.getInstance().send(netScene);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    }
                }

            }
        });

    }

    /**
     * 拉取Encrytp接口数据
     */
    @JavascriptInterface
    public void postEncrypt(final String url, final String params, final String callback, final int cryptType) {
        // Sends params to url through EncryptPostScene with the page's cryptType, then returns the
        // scene's errMsg to the named JavaScript function.
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(isNormalInjection()){
                    EncryptPostScene xiaoyingxiongScene = new EncryptPostScene(url, params, cryptType);
                    xiaoyingxiongScene.setResultCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object extra) {
                            // Nothing is delivered once the holder's activity is destroyed; with
                            // no holder or no activity, the result still goes to the page.
                            if ((mWrapper != null) && (mWrapper.activity != null) && mWrapper.activity.isDestroyed()) {
                                return;
                            }
                            // Only errMsg reaches the page and the data object is not passed on; a
                            // null message is sent as an empty string.
                            String param = errMsg == null ? "" : errMsg;
                            // The URL-safe Base64 alphabet contains no quotes or backslashes, so
                            // the payload can sit inside the single-quoted argument; the callback
                            // receives Base64 text, not the plain message.
                            final String base64Msg = Base64.encodeToString(param.getBytes(), Base64.URL_SAFE);
                            // For callback "onResult", the page runs javascript:onResult('<base64
                            // text>');.
                            final String finalUrl = "javascript:" + callback + "('" + base64Msg + "');";
                            // loadUrl is posted to the main handler rather than called from the
                            // network callback.
                            ThreadUtils.MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl(finalUrl);
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(xiaoyingxiongScene);
                }

            }
        });
    }

    /**
     * Same as shareWebPageWithFuntionDIY with hasLoginDirect set to 0.
     */
    @JavascriptInterface
    public void shareWebPageDIY(String shareTitle, String shareSummary, String shareThumb, String pageUrl,
                                String shareContent, int shareFrom) {
        shareWebPageWithFuntionDIY(shareTitle, shareSummary, shareThumb, pageUrl, shareContent, 0, shareFrom);
    }

    /**
     * Defaults both hasLoginDirect and shareFrom to 0 by way of shareWebPageWithFuntion.
     */
    @JavascriptInterface
    public void shareWebPage(String shareTitle, String shareSummary, String shareThumb, String pageUrl,
                             String shareContent) {
        shareWebPageWithFuntion(shareTitle, shareSummary, shareThumb, pageUrl, shareContent, 0);
    }

    /**
     * Defaults shareFrom to 0.
     */
    @JavascriptInterface
    public void shareWebPageWithFuntion(String shareTitle, String shareSummary, String shareThumb, String pageUrl,
                                        String shareContent, int hasLoginDirect) {
        shareWebPageWithFuntionDIY(shareTitle, shareSummary, shareThumb, pageUrl, shareContent, hasLoginDirect, 0);
    }

    /**
     * All four share entry points end here, and only this one moves to the pool and runs the URL
     * check.
     */
    @JavascriptInterface
    public void shareWebPageWithFuntionDIY(final String shareTitle, final String shareSummary, final String shareThumb,
                                           final String pageUrl, final String shareContent, final int hasLoginDirect, final int shareFrom) {
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(isNormalInjection()){
                    if (mWrapper != null && mWrapper.activity != null) {
                        // 分享
                        long roleId = mWrapper.role != null ? mWrapper.role.f_roleId : -1;
                        // roleId is -1 when the holder has no role; the activity is required but
                        // the role is not.
                        WebViewUtil.shareWeb(mWrapper.activity, roleId, shareTitle, shareSummary, shareThumb, pageUrl, shareContent, hasLoginDirect, shareFrom);
                    }
                }

            }
        });
    }

    /**
     * Forwards the page's raw string, unparsed, on ON_JS_POST_EVENT after the URL check.
     */
    @JavascriptInterface
    public void postEvent(final String data) {
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(isNormalInjection()){
                    EventCenter.getInstance().post(EventId.ON_JS_POST_EVENT, data);
                }

            }
        });

    }

    /**
     * 此方法防御的对象是非腾讯域名下的恶意攻击者
     * 只开放about:blank、腾讯域名和文件协议
     * @return true 为正常注入 false为非法攻击
     */
    private boolean isNormalInjection() {
        if (mWebView != null) {
            // When called from a background thread, this blocks until the main thread has read the
            // URL.
            String url = getWebViewUrl();
            // about:blank is accepted by exact match before parsing, because java.net.URL rejects
            // the about scheme as an unknown protocol.
            if (TextUtils.equals(url, "about:blank")) {
                return true;
            }
            try {
                URL mURL = new URL(url); // 获取URL对象以便拿到domain
                String location = mURL.getHost().toLowerCase();
                if (location.endsWith(".qq.com")) {
                    return true;
                }
                if (url.toLowerCase().startsWith("file://")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return false;
    }

    /**
     * Returns the WebView's current URL by reading it directly on the main thread, and otherwise
     * by posting a FutureTask there and waiting for the result.
     */
    private String getWebViewUrl() {
        // Posting the task and calling get() while already on the main thread would wait forever,
        // so that case reads the URL directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return mWebView.getUrl();
        }
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return mWebView.getUrl();
            }
        });
        // The background thread blocks in get() until the main thread runs the task; an
        // interruption or a failure inside getUrl returns null, which then fails the URL check.
        ThreadUtils.MainHandler.getInstance().post(task);
        try {
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
