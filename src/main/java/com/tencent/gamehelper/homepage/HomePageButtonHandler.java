/*
 * Registers the home-page button actions with UriRouter when the app module is created. Each
 * numeric route type maps to a handler that turns a button's JSON description into a screen
 * launch, a web view, a chat, a mini program request, a tab-switch event or a toast. Most handlers
 * first build a HomePageFunction through parseFunction, which also fills in belongGameId in
 * CF-type gather-game mode. They take the GameItem passed as the route object, or else the
 * account's current game, and hand both to a static helper. The helpers read optional keys from
 * function.param, check role binding where the target needs it, and start Activities through
 * intents or WebViewParams. A route listener parses each params object again to report a
 * statistics event. The class keeps no state of its own; game, account and role state comes from
 * the manager singletons.
 */
package com.tencent.gamehelper.homepage;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bible.init.AppModule2;
import com.tencent.bible.utils.NumberParser;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.Md5Utils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.map.WGMapMainActivity;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.pg.profile.PGProfileActivity;
import com.tencent.gamehelper.profile.common.CommonProfileActivity;
import com.tencent.gamehelper.profile.common.CommonWeaponDetailActivity;
import com.tencent.gamehelper.router.RouteHandler;
import com.tencent.gamehelper.router.RouteListener;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.LiveChatFragment;
import com.tencent.gamehelper.ui.circle.CircleActivity;
import com.tencent.gamehelper.ui.information.ColumnInfoDetailActivity;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.information.MDNFReserveActivity;
import com.tencent.gamehelper.ui.league.GameLeagueActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.main.ChildrenFunctionActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.FocusMomentActivity;
import com.tencent.gamehelper.ui.moment.MomentMainActivity;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.momentnew.activity.MomentAllTypeLabActivity;
import com.tencent.gamehelper.ui.momentnew.activity.MomentLabDetailActivity;
import com.tencent.gamehelper.ui.netbar.NetbarActivity;
import com.tencent.gamehelper.ui.personhomepage.DNFBattleActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.ui.personhomepage.view.pubgview.PUBGBattleDetailActivity;
import com.tencent.gamehelper.ui.region.card.BattleCardActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.smoba.BattleDetailActivity;
import com.tencent.gamehelper.ui.window.BattleInfoGuideActivity;
import com.tencent.gamehelper.ui.window.BattleInfoGuideFragment;
import com.tencent.gamehelper.ui.window.PreventActivity;
import com.tencent.gamehelper.ui.xuanwu.XuanWuAPKActivity;
import com.tencent.gamehelper.ui.zone.ZoneStateActivity;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.utils.UriUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.webview.WebViewParams;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.gsdk.GSDKManager;
import com.tencent.gsdk.utils.TMSDKWifiHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wifisdk.ui.WifiSDKUIActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As an AppModule2, the module gets its onCreate call, which is the only place the routes are
 * registered; every other member is static and reachable only from the handlers registered there.
 */
public class HomePageButtonHandler extends AppModule2 {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // Registration runs after the parent onCreate. Calling registerButtonActions a second time
        // would call registerHandler again for the same codes and add a second statistics
        // listener.
        registerButtonActions();
    }

    /**
     * Each anonymous RouteHandler receives the context, the button's params JSON and an optional
     * object that resolveGameItem turns into a GameItem; the type code a handler is registered
     * under decides which one runs. Handlers that need a HomePageFunction return silently when
     * parseFunction yields null, so a malformed button does nothing instead of throwing into the
     * router.
     */
    private static void registerButtonActions() {

        // 打开区服页
        UriRouter.registerHandler(10000, new RouteHandler() {
            // The zone page needs both a parsed function and a GameItem. resolveGameItem falls
            // back to the account's current game, and if that is also null the page is not opened.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                GameItem item = resolveGameItem(object);
                if (function != null && item != null) {
                    openZoneState(context, item, function);
                }
            }
        });

        // 打开网页并清除红点
        UriRouter.registerHandler(10001, new RouteHandler() {
            // Unlike the zone route, a null GameItem is passed on. openWebViewAndRefreshRedPoint
            // then uses game id 0 and skips clearing the red point.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                GameItem item = resolveGameItem(object);
                openWebViewAndRefreshRedPoint(context, item, function);
            }
        });

        // 读资讯
        UriRouter.registerHandler(10002, new RouteHandler() {
            // The resolved item may be null here; InfoActivity then gets no game_ID extra.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                GameItem item = resolveGameItem(object);
                openInfoActivity(context, item, function);
            }
        });

        // 加载URL
        UriRouter.registerHandler(10003, new RouteHandler() {
            // This plain URL route skips the role-binding checks of openGameButtonTarget.
            // openWebViewWithSubGame still picks a sub-game id out of the URL when the URL has
            // one.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                GameItem item = resolveGameItem(object);
                openWebViewWithSubGame(context, item, function);
            }
        });

        // 需要检查角色绑定的网页按钮
        UriRouter.registerHandlers(new int[]{10032, 10004, 10009, 10033}, new RouteHandler() {
            // Four codes share one handler. openGameButtonTarget reads function.type and compares
            // it against these same four values to choose a WebViewParams.switchType and to decide
            // whether an unbound role falls back to a plain web view.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                GameItem item = resolveGameItem(object);
                openGameButtonTarget(context, item, function);
            }
        });

        // 按 uri 打开页面
        UriRouter.registerHandler(10005, new RouteHandler() {
            // Here function.uri is treated as a class name or a scheme string, and
            // dispatchActivityUri picks the target screen from it.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                dispatchActivityUri(context, resolveGameItem(object), function);
            }
        });

        // 未开放
        UriRouter.registerHandlers(new int[]{10006, 10024}, new RouteHandler() {
            // This handler shows the not-yet-open toast without parsing params, so it reacts even
            // when the params cannot be turned into a HomePageFunction.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                TGTToast.showToast(context, context.getString(AppResources.StringIds.opening));
            }
        });

        // 二级按键
        UriRouter.registerHandler(10007, new RouteHandler() {
            // Secondary buttons open ChildrenFunctionActivity only when the parsed function
            // carries a children list.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openChildrenFunction(context, resolveGameItem(object), function);
            }
        });

        // 玄武APK 页面
        UriRouter.registerHandler(10014, new RouteHandler() {
            // The background icon of the function is the only value forwarded; the resolved item
            // is passed but not read by openXuanWuApk.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openXuanWuApk(context, resolveGameItem(object), function);
            }
        });

        // 打开个人主页
        UriRouter.registerHandler(10015, new RouteHandler() {
            // The target user, role, tab and game come only from function.param;
            // openHomePageActivity does not read the resolved GameItem.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openHomePageActivity(context, resolveGameItem(object), function);
            }
        });

        // 切换底部导航栏
        UriRouter.registerHandler(10019, new RouteHandler() {
            // There is no null check here. Whatever parseFunction returns, null included, is
            // posted as the ON_SWITCH_TABBAR payload.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                EventCenter.getInstance().post(EventId.ON_SWITCH_TABBAR, function);
            }
        });

        // 打开群聊
        UriRouter.registerHandler(10020, new RouteHandler() {
            // For group chat, the GameItem matters only outside CF gather and new-common modes,
            // where its game id decides the role-binding check.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openChatGroupActivity(context, resolveGameItem(object), function);
            }
        });
        
        // 打开战绩引导页（Fragment）
        UriRouter.registerHandler(10021, new RouteHandler() {
            // The fragment variant of the battle guide forwards only function.uri, then reports
            // its own fixed statistics id.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openBattleInfoFragment(context, resolveGameItem(object), function);
            }
        });

        // 打开战绩引导页（Activity）
        UriRouter.registerHandler(10022, new RouteHandler() {
            // The Activity variant uses neither item nor function beyond starting the page and
            // reporting a separate fixed statistics id.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openBattleInfoGuide(context, resolveGameItem(object), function);
            }
        });

        // 防护管理
        UriRouter.registerHandler(10023, new RouteHandler() {
            // For the protection page, function.param travels as a JSON string extra.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openPreventActivity(context, resolveGameItem(object), function);
            }
        });

        // 显示高清头像
        UriRouter.registerHandler(10025, new RouteHandler() {
            // The HD avatar route ignores the object argument; everything it needs, including the
            // unlock flag and the message server id, is in function.param.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                unlockHeadPager(context, function);
            }
        });

        // 打开圈子
        UriRouter.registerHandler(10026, new RouteHandler() {
            // For the circle page, cleId and gameId are read from function.param inside
            // openCircleActivity.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openCircleActivity(context, function);
            }
        });

        // 用 ACTION_VIEW 打开 uri
        UriRouter.registerHandler(10028, new RouteHandler() {
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                // Uri.parse throws on a null uri, and startActivity throws when no app handles the
                // view intent. Both cases are caught here and logged under the ButtonHandler tag,
                // so the router never sees the failure.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(function.uri));
                    context.startActivity(intent);
                } catch (Throwable e) {
                    TLog.e("ButtonHandler", e);
                }
            }
        });

        // rn页面
        UriRouter.registerHandler(10029, new RouteHandler() {
            // openRnPage forwards the entry, bundle and rn_param strings from function.param to
            // UiRouteMethods.rnRouter.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openRnPage(context, function);
            }
        });

        // 聊天
        UriRouter.registerHandler(10030, new RouteHandler() {
            // One-to-one chat opens only from an Activity context whose resolved game has a bound
            // role; otherwise nothing happens.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                openChatActivity(context, resolveGameItem(object), function);
            }
        });
        
        // 微信小程序
        UriRouter.registerHandler(10034, new RouteHandler() {
            // The mini program request is built from function.param and sent through the WeChat
            // open SDK API object held by ShareUtil.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                launchMiniProgram(context, function);
            }
        });
        
        // 发布文字图片动态
        UriRouter.registerHandler(10050, new RouteHandler() {
            // The text-and-image post reads its text and image list from the function's full JSON,
            // not from function.param.
            @Override
            public void handle(Context context, JSONObject params, Object object) {
                HomePageFunction function = parseFunction(params);
                if (function == null) {
                    return;
                }
                shareMoment(context, function);
            }
        });
        
        // The listener parses params on its own, separately from any handler. A function whose
        // style is 2 is reported through reportEvent with modId before eventId; any other style
        // goes to reportHomePageEvent with eventId first and the whole function attached. Params
        // that fail to parse report nothing.
        UriRouter.addListener(new RouteListener() {
            @Override
            public void onRoute(int type, String uri, JSONObject params) {
                HomePageFunction function = parseFunction(params);
                if (function != null) {
                    if (function.style == 2) {
                        StatisticsReporter.reportEvent(function.modId, function.eventId);
                    } else {
                        StatisticsReporter.reportHomePageEvent(function.eventId, function.modId, function);
                    }
                }
            }
        });
    }

    /**
     * Returns without doing anything when the function or its param is null. Otherwise the id key
     * becomes the request's userName, and path is set only when it is non-empty, so an absent path
     * leaves the request's default in place.
     */
    private static void launchMiniProgram(Context context, HomePageFunction function) {
        if (function == null || function.param == null) {
            return;
        }
        
        String userName = function.param.optString("id");
        String path = function.param.optString("path");
        // The type defaults to 3 when the key is missing or not a number.
        int miniprogramType = function.param.optInt("type", 3);
        IWXAPI api = ShareUtil.getInstance().getWxApi();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        
        // Maps the param type onto req.miniprogramType: 1 stays 1, 2 stays 2, and 3 or any other
        // value becomes 0. For example, a param with no type reads the default 3 and sends 0, and
        // a type of 7 also sends 0.
        switch (miniprogramType) {
            case 1:
                req.miniprogramType = 1;
                break;
            case 2:
                req.miniprogramType = 2;
                break;
            case 3:
                req.miniprogramType = 0;
                break;
            default:
                req.miniprogramType = 0;
        }
        // The boolean that sendReq returns is not read; this method returns right after handing
        // the request to the API.
        api.sendReq(req);
    }
    
    /**
     * 发布文字图片动态
     */
    private static void shareMoment(Context context, HomePageFunction function) {
        // A null function is ignored. Text and urls come from getJson(), the function's full JSON,
        // and text defaults to an empty string when absent.
        if (function == null) {
            return;
        }
        
        JSONObject jsonObj = function.getJson();
        String text = jsonObj.optString("text", "");
        JSONArray urlJsonArray = jsonObj.optJSONArray("urls");
        // Only a present, non-empty urls array leads to the post screen. Empty entries are dropped
        // while the list is built; for example, ["a", ""] yields a one-item list ["a"]. An array
        // whose entries are all empty still opens the screen, with an empty list. The trailing 0
        // is passed unchanged to startTextImageMoment.
        if (urlJsonArray != null && urlJsonArray.length() > 0) {
            ArrayList<String> imageIds = new ArrayList<>();
            for (int index = 0; index < urlJsonArray.length(); ++index) {
                String uri = urlJsonArray.optString(index, null);
                if (!TextUtils.isEmpty(uri)) {
                    imageIds.add(uri);
                }
            }
            SubmitMomentActivity.startTextImageMoment(context, text, imageIds, 0);
        } else {
            // When the urls array is missing or empty, a debug toast and an error log carry the
            // detailed reason, and the user sees only a generic retry toast.
            TGTToast.showDebugToast("分享失败，没有设置图片路径");
            TLog.e("ButtonHandler", "分享失败，没有设置图片路径");
            TGTToast.showToast("分享失败，请重试");
        }
    }

    /**
     * 打开rn页面
     */
    private static void openRnPage(Context context, HomePageFunction function) {
        // A null function.param makes optString throw; the Throwable catch logs it and the page is
        // not opened. Missing keys arrive as empty strings, because optString returns "" for them.
        try {
            JSONObject obj = function.param;
            String entry = obj.optString("entry");
            String bundle = obj.optString("bundle");
            String rnParam = obj.optString("rn_param");
            UiRouteMethods.rnRouter.openRnHost(context, entry, bundle, rnParam);
        } catch (Throwable e) {
            TLog.e("ButtonHandler", e);
        }
    }

    /**
     * 显示高清头像
     */
    private static void unlockHeadPager(Context context, HomePageFunction function) {
        // Both branches open the preview with clearUrl as the single image at index 0. Only the
        // locked branch also writes the unlock into the stored message's extra info. Any failure
        // in either branch ends in the catch at the bottom.
        try {
            JSONObject obj = function.param;
            long serialId = JsonUtil.getLong(obj, "f_svrId");
            String clearUrl = obj.optString("clearUrl");
            if (obj.optBoolean("unlock")) {
                ArrayList<ImgUri> arrayList = new ArrayList<>();
                ImgUri imgUri = new ImgUri("0", "" + clearUrl);
                arrayList.add(imgUri);
                HeadPagerActivity.launchImagePreview(context, 0, false, arrayList);
            } else {
                ArrayList<ImgUri> arrayList = new ArrayList<>();
                ImgUri imgUri = new ImgUri("0", "" + clearUrl);
                arrayList.add(imgUri);
                HeadPagerActivity.launchImagePreview(context, 0, false, arrayList);
                // The stored message is changed only when the server id is positive and clearUrl
                // is non-empty. Of the messages returned for that id, only the first is read and
                // updated.
                if (serialId > 0 && !TextUtils.isEmpty(clearUrl)) {
                    List<MsgInfo> msgInfos = MsgStorage.getInstance().getMsgListBySvrId(serialId);
                    if (msgInfos.size() > 0) {
                        MsgInfo msgInfo = msgInfos.get(0);
                        JSONObject extJson = new JSONObject(msgInfo.f_extroInfo);
                        // extJson stays the root while ext walks down the nested extInfo chain.
                        // org.json returns the nested objects themselves rather than copies, so
                        // edits made at any level show up when extJson is serialised below.
                        JSONObject ext = extJson;
                        // 逐层遍历 extInfo，把匹配的链接标记为已解锁
                        while (ext != null) {
                            // Each link is a JSONArray whose slot 5 holds an object with a
                            // clearUrl key. On a match, slot 3 is overwritten with the clear URL
                            // and the slot-5 object gets unlock set to true. For example, a link
                            // whose slot 5 has clearUrl equal to the opened URL ends with that URL
                            // in slot 3.
                            JSONArray links = ext.optJSONArray("links");
                            if (links != null) {
                                for (int index = 0; index < links.length(); ++index) {
                                    JSONArray link = links.optJSONArray(index);
                                    if (link != null) {
                                        JSONObject linkExt = link.optJSONObject(5);
                                        if (TextUtils.equals(clearUrl, linkExt.optString("clearUrl"))) {
                                            link.put(3, clearUrl);
                                            linkExt.put("unlock", true);
                                        }
                                    }
                                }
                            }
                            // optJSONObject returns null when extInfo is absent or is not an
                            // object, and that null ends the loop; the inner try only guards the
                            // step to the next level.
                            JSONObject next = null;
                            try {
                                next = ext.optJSONObject("extInfo");
                            } catch (Exception e) {}
                            ext = next;
                        }
                        // The whole tree, with every level's matches updated, is written back into
                        // f_extroInfo as a string and persisted through MsgStorage.update.
                        msgInfo.f_extroInfo = extJson.toString();
                        MsgStorage.getInstance().update(msgInfo);
                    }
                }
            }
        } catch (Exception e) {
            // Errors from parsing f_extroInfo or from storage are logged here; by then the preview
            // has already been launched.
            TLog.e("ButtonHandler", e);
        }
    }

    /**
     * 打开防护页面
     */
    private static void openPreventActivity(Context context, GameItem item, HomePageFunction function) {
        Intent intent = new Intent(context, PreventActivity.class);
        // The param travels as a JSON string, "{}" when absent, so the extra is never null.
        intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", function.param == null ? new JSONObject().toString() : function.param.toString());
        // Starting an Activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android, so the flag is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开战绩引导页
     */
    private static void openBattleInfoGuide(Context context, GameItem item, HomePageFunction function) {
        Intent intent = new Intent(context, BattleInfoGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The page is started, and the fixed statistics id is reported after startActivity
        // returns, with no extra data; the item and function arguments are not read.
        context.startActivity(intent);
        StatisticsReporter.reportEvent("22198", null);
    }

    /**
     * 打开战绩引导页
     */
    private static void openBattleInfoFragment(Context context, GameItem item, HomePageFunction function) {
        // Only function.uri is handed to the fragment launcher; the item and the rest of the
        // function are unused.
        BattleInfoGuideFragment.launch(context, function.uri);
        StatisticsReporter.reportEvent("22106", null);
    }

    /**
     * 玄武APK 页面
     */
    private static void openXuanWuApk(Context context, GameItem item, HomePageFunction function) {
        Intent intent = new Intent(context, XuanWuAPKActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set whatever the context, unlike openPreventActivity, which
        // sets it only for contexts that are not Activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("XUANWU_BG_URL", function.backgroundIcon);
        context.startActivity(intent);
    }

    /**
     * 打开子功能
     */
    private static void openChildrenFunction(Context context, GameItem item, HomePageFunction function) {
        // Without children nothing happens. The children are passed serialised with toString,
        // together with the button name as the web view title key and the function's eventId and
        // modId.
        if (function.children != null) {
            Intent intent = new Intent(context, ChildrenFunctionActivity.class);
            intent.putExtra("key_webview_title", function.name);
            intent.putExtra("key_function", function.children.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("eventId", function.eventId);
            intent.putExtra("modId", function.modId);
            context.startActivity(intent);
        }
    }

    /**
     * 检查角色绑定后打开网页
     */
    private static void openGameButtonTarget(Context context, GameItem item, HomePageFunction function) {
        // Opens a button's web page after working out which game and role it belongs to and
        // whether the user must bind a role first. belongGameId comes from the function, or from
        // the GameItem when the function has none, and the subGameId or gameId query parameter of
        // the uri overrides both.
        if (function == null) {
            return;
        }
        if (function != null && function.belongGameId <= 0 && item != null) {
            function.belongGameId = item.f_gameId;
        }
        // In new-common mode the passed item is replaced by GameManager's current game, so gameId
        // below follows that game rather than the route object.
        if (GameManager.isNewCommon()) {
            item = GameManager.getInstance().getCGame();
        }
        // With no item, gameId falls back to AppConfig.defaultGameId; a gameId key in param can
        // still override it.
        int gameId = item != null ? item.f_gameId : AppConfig.defaultGameId;
        long userId = 0;
        String roleId = "0";
        boolean landscape = false;
        boolean fullScreen = false;
        boolean iosBlackMode = false;

        // isFullScreen is read first from the function's full JSON, and param may then override
        // it, so param wins when both are set.
        if (function.getJson() != null) {
            fullScreen = function.getJson().optBoolean("isFullScreen", false);
        }

        if (function.param != null) {
            gameId = function.param.optInt("gameId", item != null ? item.f_gameId : gameId);
            // userId defaults to the logged-in user. The role-binding checks below run only when
            // userId equals that user, so pages opened for another user skip them.
            userId = function.param.optLong("userId", AccountMgr.getInstance().getMyselfUserId());
            roleId = function.param.optString("roleId", "0");
            // A screenDirection of 1 sets landscape; any other value, including the default 0,
            // leaves it false.
            landscape = function.param.optInt("screenDirection", 0) == 1;
            fullScreen = function.param.optBoolean("isFullScreen", fullScreen);
            iosBlackMode  = function.param.optBoolean("isSpeech", false);
        }

        // A subGameId in the uri query takes precedence over gameId. For example, a query with
        // subGameId=12 and gameId=5 sets belongGameId to 12, while one with only gameId=5 sets 5.
        // A non-numeric value throws NumberFormatException, which is printed, and belongGameId
        // keeps its earlier value.
        String subGameId = UriUtils.getQueryParameter(function.uri, "subGameId");
        if (!TextUtils.isEmpty(subGameId)) {
            try {
                function.belongGameId = Integer.valueOf(subGameId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            String newGameId = UriUtils.getQueryParameter(function.uri, "gameId");
            try {
                if (!TextUtils.isEmpty(newGameId)) {
                    function.belongGameId = Integer.valueOf(newGameId);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The role checks and the web view are reached only with an Activity context; any other
        // context makes this method do nothing.
        if (context instanceof Activity) {
            if (userId == AccountMgr.getInstance().getMyselfUserId()) {
                // For gather games the check is on belongGameId. With none, a toast is shown and
                // openWebViewWithSubGame is used instead. With an unbound one, new-common mode
                // falls back the same way for every code except 10032 and 10033; every other case
                // shows the role-bind prompt and stops.
                if (GameManager.getInstance().isGatherGame(gameId)) {
                    if (function.belongGameId <= 0) {
                        TGTToast.showToast("当前游戏没有绑定角色", 2000);
                        openWebViewWithSubGame(context, item, function);
                        return;
                    } else if (!RoleManager.getInstance().isGameBindRole(function.belongGameId)) {
                        if (GameManager.isNewCommon() && function.type != 10032 && function.type != 10033) {
                            TGTToast.showToast("当前游戏没有绑定角色", 2000);
                            openWebViewWithSubGame(context, item, function);
                            return;
                        }
                        RoleBindAlertActivity.launch(context, function.belongGameId);
                        return;
                    }
                } else if (RoleManager.getInstance().isGameBindRole(gameId) && (function.belongGameId <= 0 || RoleManager.getInstance().isGameBindRole(function.belongGameId))) {
                    // 已绑定角色，继续打开网页
                } else {
                    // Reached for non-gather games when gameId is not bound, or when belongGameId
                    // is set but not bound. The bind prompt for belongGameId is shown and the page
                    // is not opened.
                    if (GameManager.isNewCommon()) {
                        RoleBindAlertActivity.launch(context, function.belongGameId);
                        return;
                    }
                    RoleBindAlertActivity.launch(context, function.belongGameId);
                    return;
                }
            }
            // isBack defaults to true, and encryption is turned on only when the param's isEncrypt
            // reads as exactly 1.
            boolean isBack = true;
            boolean encrypt = false;
            if (function.param != null) {
                isBack = function.param.optBoolean("isBack", true);
                encrypt = 1 == JsonUtil.getInt(function.param.toString(), "isEncrypt");
            }
            // On this path subGame and enabled are set to true. The function's cache, folder,
            // start, np flag and identifiers are copied through together with the resolved game,
            // user and role values.
            WebViewParams params = new WebViewParams();
            params.belongGameId = function.belongGameId;
            params.context = context;
            params.url = function.uri;
            params.title = function.name;
            params.gameId = gameId;
            params.subGame = true;
            params.eventId = function.eventId;
            params.modId = function.modId;
            params.buttonId = function.buttonId;
            params.cache = function.cache;
            params.folder = function.folder;
            params.start = function.start;
            params.name = function.name;
            params.enabled = true;
            params.isEncrypt = encrypt;
            params.isBack = isBack;
            params.isNp = function.np == 1;
            params.userId = userId;
            params.roleId = roleId;
            params.isLandScape = landscape;
            params.isFullscreen = fullScreen;
            params.isSpeech = iosBlackMode ;
            if (function.param != null) params.noTitleBar = function.param.optInt("noTitleBar", 0) == 1;

            // switchType follows the four shared codes: 10004 gives 4, 10009 gives 1, 10032 gives
            // 2 and 10033 gives 3. Any other type leaves whatever WebViewParams starts with.
            switch (function.type) {
                case 10004:
                    params.switchType = 4;
                    break;
                case 10009:
                    params.switchType = 1;
                    break;
                case 10032:
                    params.switchType = 2;
                    break;
                case 10033:
                    params.switchType = 3;
                    break;
            }
            // New-common mode turns switchType 1 into 2, so code 10009 ends up with 2 there.
            if (GameManager.isNewCommon() && params.switchType == 1) {
                params.switchType = 2;
            }
            // With isDownloadBtn set, the page goes through launchWebView with an
            // MDNFReserveActivity intent; every other page is logged with its button id, name and
            // uri and opened through openWebView.
            if (function.param != null && params.context != null && function.param.optBoolean("isDownloadBtn", false)) {
                TgtUtils.launchWebView(params, new Intent(params.context, MDNFReserveActivity.class));
            } else {
                TLog.i("ButtonHandler", "buttonId : " + function.buttonId + "  buttonName : " + function.name + "  buttonUri = " + function.uri);
                TgtUtils.openWebView(params);
            }

        }
    }


    private static void openWebViewWithSubGame(Context context, GameItem item, HomePageFunction function) {
        // Opens function.uri in a web view without any role check of its own; needCheckRole is
        // only copied into WebViewParams. A null function is ignored.
        if (function != null) {
            boolean isBack = true;
            boolean encrypt = false;
            int screenDirection = 0;
            boolean fullScreen = false;
            boolean iosBlackMode = false;
            if (function.getJson() != null) {
                fullScreen = function.getJson().optBoolean("isFullScreen", false);
            }
            if (function.param != null) {
                isBack = function.param.optBoolean("isBack", true);
                encrypt = 1 == JsonUtil.getInt(function.param.toString(), "isEncrypt");
                screenDirection = function.param.optInt("screenDirection", 0);
                fullScreen = function.param.optBoolean("isFullScreen", fullScreen);
                iosBlackMode  = function.param.optBoolean("isSpeech", false);
            }
            WebViewParams params = new WebViewParams();
            params.context = context;
            params.url = function.uri;
            params.title = function.name;
            // gameId is the item's id, or 0 without an item. belongGameId starts as the function's
            // value and may be replaced from the URL below.
            params.gameId = item != null ? item.f_gameId : 0;
            params.eventId = function.eventId;
            params.modId = function.modId;
            params.buttonId = function.buttonId;
            params.cache = function.cache;
            params.folder = function.folder;
            params.start = function.start;
            params.name = function.name;
            params.isBack = isBack;
            params.enabled = true;
            params.isEncrypt = encrypt;
            params.isNp = function.np == 1;
            params.isLandScape = screenDirection == 1;
            params.isFullscreen = fullScreen;
            params.belongGameId = function.belongGameId;
            params.needCheckRole = function.needCheckRole;

            try {
                // A URL mentioning subGameId marks the page as a sub-game page with switchType 2;
                // for example, subGameId=7 gives belongGameId 7. A missing or unparsable value
                // becomes -1 through NumberParser and leaves the params untouched.
                if (params.url != null && params.url.contains("subGameId")) {
                    int subGameId = NumberParser.parseInt(Uri.parse(params.url).getQueryParameter("subGameId"), -1);
                    if (subGameId != -1) {
                        params.subGame = true;
                        params.belongGameId = subGameId;
                        params.switchType = 2;
                    }
                } else if (GameManager.isNewCommon() && params.url != null && params.url.contains("gameId")) {
                    int subGameId = NumberParser.parseInt(Uri.parse(params.url).getQueryParameter("gameId"), -1);
                    if (subGameId != -1) {
                        params.subGame = true;
                        params.belongGameId = subGameId;
                        params.switchType = 2;
                    }
                }
            } catch (Exception e) {
                // URI parsing errors are printed, and the page still opens with the values set so
                // far.
                e.printStackTrace();
            }
            // noTitleBar is turned on only when the param value is 1.
            if (function.param != null) params.noTitleBar = function.param.optInt("noTitleBar", 0) == 1;
            if (function.param != null && params.context != null && function.param.optBoolean("isDownloadBtn", false)) {
                TgtUtils.launchWebView(params, new Intent(params.context, MDNFReserveActivity.class));
            } else {
                TLog.i("ButtonHandler", "buttonId : " + function.buttonId + "  buttonName : " + function.name + "  buttonUri = " + function.uri);
                TgtUtils.openWebView(params);
            }
        }
    }

    /**
     * 打开网页并清除红点
     */
    private static void openWebViewAndRefreshRedPoint(Context context, GameItem item, HomePageFunction function) {
        // Builds a smaller WebViewParams than the other web helpers: isBack is true and
        // encryption, orientation and full-screen options are left at their defaults. The page
        // opens first, and the red point is cleared afterwards.
        WebViewParams params = new WebViewParams();
        params.context = context;
        params.url = function.uri;
        params.title = function.name;
        params.gameId = item != null ? item.f_gameId : 0;
        params.eventId = function.eventId;
        params.modId = function.modId;
        params.buttonId = function.buttonId;
        params.cache = function.cache;
        params.folder = function.folder;
        params.start = function.start;
        params.name = function.name;
        params.enabled = true;
        params.isBack = true;
        params.isNp = function.np == 1;
        params.belongGameId = function.belongGameId;
        TgtUtils.openWebView(params);

        // 清除红点
        if (item != null) {
            // The red point flag is keyed per game; game 20, for example, uses
            // need_show_redpoint_20. The flag is set to false and the UPDATE_GRIDVIEW_ACTION
            // broadcast is sent. With a null item neither happens.
            GlobalPrefs.getInstance().putBoolean("need_show_redpoint_" + item.f_gameId, false);
            context.sendBroadcast(new Intent("UPDATE_GRIDVIEW_ACTION"));
        }

    }

    /**
     * 进区服
     */
    private static void openZoneState(Context context, GameItem item, HomePageFunction function) {
        Intent intent = new Intent(context, ZoneStateActivity.class);
        if (item != null) {
            // game_ID uses belongGameId and falls back to the item's game only when belongGameId
            // is exactly 0, so a negative value is passed as it is. No game_ID extra is added
            // without an item.
            intent.putExtra("game_ID", function.belongGameId == 0 ? item.f_gameId : function.belongGameId);
        }
        intent.putExtra("eventId", function.eventId);
        intent.putExtra("modId", function.modId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 读资讯
     */
    private static void openInfoActivity(Context context, GameItem item, HomePageFunction function) {
        // Always starts in a new task. The param goes as a JSON string, "{}" when absent,
        // alongside subCategory, buttonId and the button name used as the title key.
        Intent intent = new Intent(context, InfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("eventId", function.eventId);
        intent.putExtra("modId", function.modId);
        if (item != null) {
            intent.putExtra("game_ID", item.f_gameId);
        }
        intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", function.param == null ? new JSONObject().toString() : function.param.toString());
        intent.putExtra("information_subcategory", function.subCategory);
        intent.putExtra("KEY_INFORMATION_BUTTON_ID", function.buttonId);
        intent.putExtra("KEY_INFORMATION_TITLE", function.name);
        context.startActivity(intent);
    }

    // 打开个人主页
    private static void openHomePageActivity(Context context, GameItem item, HomePageFunction function) {
        // Without a param every value keeps its default: user and role 0, an empty tab key and
        // game 0. The GameItem argument is not used.
        long userId = 0;
        long roleId = 0;
        String defaultTabKey = "";
        int gameId = 0;
        if (function.param != null) {
            userId = JsonUtil.getLong(function.param, "userId");
            roleId = JsonUtil.getLong(function.param, "roleId");
            defaultTabKey = function.param.optString("defaultTabKey");
            gameId = function.param.optInt("gameId");
        }
        HomePageActivity.startHomePageForGame(context, null, userId, roleId, defaultTabKey, gameId);
    }

    /**
     * 聊天
     */
    private static void openChatActivity(Context context, GameItem item, HomePageFunction function) {
        try {
            // function.param must be present; when it is null, the first optLong call throws and
            // the catch prints the exception.
            long userId = function.param.optLong("userId", 0);
            long roleId = function.param.optLong("roleId", 0);
            long friendUserId = function.param.optLong("friendUserId", 0);
            long friendRoleId = function.param.optLong("friendRoleId", 0);
            // The chat opens only from an Activity whose game (the item's, or 0) has a bound role
            // according to RoleBindAlertActivity.isBindRole. A userId of 0 or less falls back to
            // the current user, and a roleId of exactly 0 falls back to the current role.
            if (context instanceof Activity &&
                    RoleBindAlertActivity.isBindRole(item != null ? item.f_gameId : 0, context)) {
                if (userId <= 0)
                    userId = AccountMgr.getInstance().getMyselfUserId();
                if (roleId == 0)
                    roleId = AccountMgr.getInstance().getCurrentRoleId();
                ChatActivity.startChatInternal((Activity) context, friendUserId, friendRoleId, userId, roleId, false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openChatGroupActivity(Context context, GameItem item, HomePageFunction function) {
        // Chooses the chatting role according to the mode, records the role-to-group relationship
        // and a contact for the group when they are missing, then starts the group chat with
        // function.param as the invite data.
        try {
            Role role = null;
            long iGroupId = JsonUtil.getLong(function.param, "groupId");
            int groupType = function.param.optInt("groupType");
            int iGroupGameId = function.param.optInt("groupGameId");
            int gameId = item != null ? item.f_gameId : 0;
            // In CF gather mode, a groupGameId of 0 falls back to belongGameId, or to -1 when that
            // is 0 as well. The bind prompt appears only when no role is found and the game is not
            // bound either.
            if (GameManager.isCFTypeGatherGame()) {
                if (iGroupGameId == 0) {
                    if (function.belongGameId != 0) iGroupGameId = function.belongGameId;
                    else iGroupGameId = -1;
                }
                role = RoleManager.getRole(iGroupGameId);
                boolean isBound = RoleManager.getInstance().isGameBindRole(iGroupGameId);
                if (role == null && !isBound) {
                    RoleBindAlertActivity.launch(context, function.belongGameId);
                    return;
                }
            } else if (GameManager.getInstance().isNewCommon()) {
                // New-common mode uses a placeholder role with id 0 and skips both the group id
                // check and the binding check.
                role = new Role();
                role.f_roleId = 0;
            } else if (iGroupId <= 0 || !(context instanceof Activity) || !RoleBindAlertActivity.isBindRole(gameId, context)) {
                // In other modes, a positive group id, an Activity context and a bound role for
                // the item's game are all required; failing any of them returns silently. When
                // they pass, the account's current role is used.
                return;
            } else role = AccountMgr.getInstance().getCurrentRole();
            // A null role can come from the CF lookup when the game is bound but has no stored
            // role, or from the account having no current role.
            if (role == null) {
                TGTToast.showToast("请先设置聊天角色");
                return;
            }

            RoleFriendShip rfShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, iGroupId);
            // whoShip is the relationship type getGroupShipType gives for this group type. A
            // missing record is created with that type, except that 9 is stored as 10. An existing
            // record of another type is rewritten to whoShip unless the stored and expected types
            // are 9 and 10 in either order; that pair is left alone. For example, expected 9 with
            // stored 10 keeps 10, and expected 9 with stored 3 stores 9.
            int whoShip = RoleFriendShip.getGroupShipType(groupType, false);
            if (rfShip == null || rfShip.f_type == whoShip) {
                if (rfShip == null) {
                    rfShip = new RoleFriendShip();
                    rfShip.f_belongToRoleId = role.f_roleId;
                    rfShip.f_roleId = iGroupId;
                    rfShip.f_type = RoleFriendShip.getGroupShipType(groupType, false);
                    if (rfShip.f_type == 9)
                        rfShip.f_type = 10;
                    RoleFriendShipStorage.getInstance().addOrUpdate(rfShip);
                }
            } else if (!((whoShip == 9 && rfShip.f_type == 10) ||
                    (whoShip == 10 && rfShip.f_type == 9))) {
                rfShip.f_type = whoShip;
                RoleFriendShipStorage.getInstance().addOrUpdate(rfShip);
            }
            // A contact row for the group id is created when it is missing, so
            // startChatWithShipAndInvite below receives a non-null contact.
            Contact contact = ContactManager.getInstance().getContact(iGroupId);
            if (contact == null) {
                contact = new Contact();
                contact.f_roleId = iGroupId;
                ContactStorage.getInstance().addOrUpdate(contact);
            }
            ChatActivity.startChatWithShipAndInvite((Activity) context, role.f_roleId, iGroupId, contact.f_friendGroupCountStr,
                    rfShip, function.param, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按 uri 打开对应页面，其他页面采用 ComponentName 的方式跳转
     */
    private static void dispatchActivityUri(Context context, GameItem item, HomePageFunction function) {
        // Compares function.uri with known class names and scheme strings in order; the first
        // matching branch decides the screen, and an unmatched uri falls through to the generic
        // component launch at the end. Every exception raised inside is caught and printed, so a
        // failing branch leaves the user on the current screen.
        if (function == null) {
            return;
        }
        TLog.i("ButtonHandler", "buttonId : " + function.buttonId + "  buttonName : " + function.name + "  buttonUri = " + function.uri);
        try {
            // In CF gather or new-common mode, a function that asks for a role check and names a
            // positive belongGameId stops here when isBindRole reports no binding for that game.
            if (GameManager.isCFTypeGatherGame() || GameManager.isNewCommon()) {
                int belongGameId = function.belongGameId;
                if (function.needCheckRole && belongGameId > 0) {
                    if (!RoleBindAlertActivity.isBindRole(belongGameId, context)) {
                        return;
                    }
                }
            }
            // The league page opens only when the item's game (0 without an item) has a bound
            // role. NEW_TASK is added only for contexts that are not Activities.
            if (GameLeagueActivity.class.getName().equals(function.uri)) {
                int gameId = item != null ? item.f_gameId : 0;
                if (RoleBindAlertActivity.isBindRole(gameId, context)) {
                    Intent intent = new Intent(context, GameLeagueActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            } else if ("com.tencent.gamehelper.ui.chat.LiveVideoChatFragment".equals(function.uri) ||
                    ("com.tencent.gamehelper.ui.league.LeagueActivity".equals(function.uri) && function.param.optInt("isLive") == 1)) { // 跳转到直播群聊
                // For live group chat, the group id comes from groupId for the live video uri and
                // from vGroupId for the league uri with isLive 1. The join happens only with a
                // positive id, an Activity context and a bound role for the item's game. It uses
                // belongGameId's role id, or 0 when that game has no role, together with iGroupId
                // as the second id.
                long groupId = 0;
                if ("com.tencent.gamehelper.ui.chat.LiveVideoChatFragment".equals(function.uri)) {
                    groupId = JsonUtil.getLong(function.param, "groupId");
                }else if ("com.tencent.gamehelper.ui.league.LeagueActivity".equals(function.uri)) {
                    groupId = JsonUtil.getLong(function.param, "vGroupId");
                }
                long cleId = JsonUtil.getLong(function.param, "iGroupId");
                if (groupId > 0 && context instanceof Activity && RoleBindAlertActivity.isBindRole(item != null ? item.f_gameId : 0, context)) {
                    Role role = RoleManager.getRole(function.belongGameId);
					Intent intent = new Intent();
					LiveChatFragment.joinLiveGroup(context, intent, groupId,
							cleId, role != null ? role.f_roleId : 0, "0");
                }
            } else if ("com.tencent.gamehelper.ui.league.LeagueActivity".equals(function.uri) && function.param.optInt("isLive") == 0) { // 赛事页
                // The league page with isLive 0 first posts ON_JOB_PATTERN_CLOSE with no payload.
                // It then builds a LeagueItem from the param fields eId, menuList, icon and
                // bannerList, plus the whole param as a string, and starts the league class by
                // component name in a new task with the param title.
                EventCenter.getInstance().post(EventId.ON_JOB_PATTERN_CLOSE, null);
                ComponentName componentName = new ComponentName(context, function.uri);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                LeagueItem leagueItem = new LeagueItem();
                leagueItem.id = JsonUtil.getLong(function.param, "eId");
                leagueItem.menuList = function.param.optString("menuList");
                leagueItem.icon = function.param.optString("icon");
                leagueItem.param = function.param.toString();
                leagueItem.bannerList = function.param.optString("bannerList");
                intent.putExtra("league_item", leagueItem);
                intent.putExtra("league_title", function.param.optString("title"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (HomePageActivity.class.getName().equals(function.uri)) {
                openHomePageActivity(context, item, function);
            } else if (SingleMomentActivity.class.getName().equals(function.uri)
                    || "com.tencent.gamehelper.ui.moment.SingleMomentActivity2".equals(function.uri)
                    || "com.tencent.gamehelper.ui.moment.SingleMomentActivity".equals(function.uri)) { // 动态
                // Three moment class names share this branch. With both item and param present,
                // the momentId opens with type 1 when AppConfig.defaultGameId is 0 or less, and
                // with type 0 otherwise; missing either of them opens nothing.
                JSONObject obj = function.param;
                if (item != null && obj != null) {
                    int type = AppConfig.defaultGameId <= 0 ? 1 : 0;
                    long pId = JsonUtil.getLong(obj, "momentId");
                    SingleMomentActivity.launch(context,type,item.f_gameId,pId);
                }
            } else if (WifiSDKUIActivity.class.getName().equals(function.uri)) {
                // From an Activity, the wifi screen is started through GSDKManager. From any other
                // context it is started directly, in a new task, only when
                // TMSDKWifiHelper.InitSucc is set.
                if (context instanceof Activity) {
                    GSDKManager.StartWifiActivity((Activity) context);
                } else {
                    if (TMSDKWifiHelper.InitSucc) {
                        Intent intent = new Intent(context, WifiSDKUIActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } else if ("com.tencent.gamehelper.ui.information.InformationCommentActivity".equals(function.uri)) {
                JSONObject obj = function.param;
                // The comment page needs both an item and a param. It passes the info id read from
                // iInfoId, the param string, KEY_COMMENT_NEW set to 1, the item's game id and
                // fromButton set to true.
                if (item == null || obj == null) return;
                ComponentName componentName = new ComponentName(context, function.uri);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                long lInfoId = JsonUtil.getLong(obj, "iInfoId");
                intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", function.param.toString());
                intent.putExtra("KEY_INFORMATION_INFO_ID", lInfoId);
                intent.putExtra("KEY_COMMENT_NEW", 1);
                intent.putExtra("gameId", item.f_gameId);
                intent.putExtra("fromButton", true);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (VisitHistoryActivity.class.getName().equals(function.uri)) {
                JSONObject obj = function.param;
                // The visit history page requires an item even though only param.userId is passed
                // on, with 0 as the last argument.
                if (item == null || obj == null) return;
                VisitHistoryActivity.launch(context, JsonUtil.getLong(obj, "userId"), 0);
            } else if (MomentMainActivity.class.getName().equals(function.uri)) {
                // Nothing opens without platform login info. A friendUserId of 0 gives type 5 for
                // the logged-in user; a friendUserId equal to the logged-in user gives type 1; any
                // other id gives type 2 and becomes the user shown. For example, with own id 100,
                // friendUserId 200 gives launch(200, 2), and friendUserId 0 with lobby 1 gives
                // launchLobby(100, 5).
                LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                if (loginInfo != null) {
                    long vuserId = JsonUtil.toLong(loginInfo.userId);
                    long userId = JsonUtil.getLong(function.param, "friendUserId", 0);
                    int type = 2;
                    if (userId == 0) {
                        type = 5;
                    } else {
                        if (userId == vuserId) {
                            type = 1;
                        }
                        vuserId = userId;
                    }
                    if (type == 5 && function.param.optInt("lobby", 0) == 1) {
                        MomentMainActivity.launchLobby(context, vuserId, type, 0);
                    } else {
                        MomentMainActivity.launch(context, vuserId, type, 0);
                    }
                }
            } else if (FocusMomentActivity.class.getName().equals(function.uri)) { // 打开关注页
                // The focus page opens only when the param has a lobbyParam string; a null param
                // throws here and is caught by the outer handler.
                String data = function.param.optString("lobbyParam", null);
                if (data != null) {
                    FocusMomentActivity.start(context, data);
                }
            } else if (BattleDetailActivity.class.getName().equals(function.uri)) {
                if (function.param == null) return;
                JSONObject param = function.param;
                // All five battle keys must be present, and missing any one of them opens nothing.
                // Their values are read as ints, and the optional analyseUrl and nested param
                // object are passed along.
                if (param.has("roleId") && param.has("gameSvrId") && param.has("relaySvrId") &&
                        param.has("gameSeq") && param.has("pvpType")) {
                    BattleDetailActivity.launch(context, 0, param.optInt("roleId"), param.optInt("gameSvrId"),
                            param.optInt("relaySvrId"), param.optInt("gameSeq"), param.optInt("pvpType"),
                            false, param.optString("analyseUrl"), param.optJSONObject("param"));
                }
            } else if (PUBGBattleDetailActivity.class.getName().equals(function.uri)) { //PUBG
                if (function.param == null) return;
                JSONObject obj = function.param;
                // The battle detail page opens only when the param has a data key; roleName and
                // roleIcon default to empty strings.
                if (obj.has("data")) {
                    PUBGBattleDetailActivity.launch(context, obj.optString("data"), obj.optString("roleName"), obj.optString("roleIcon"));
                }
            } else if (ColumnInfoDetailActivity.class.getName().equals(function.uri)) { // 栏目详情
                if (function.param == null) {
                    return;
                }
                JSONObject obj = function.param;
                // A column id not found in ColumnInfoStorage is built from the param for the
                // current game (0 without one) and flagged shouldUpdate. An isSub value of 1 is
                // passed on as true.
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                long columnId = JsonUtil.getLong(obj, "columnId");
                ColumnInfo columnInfo = ColumnInfoStorage.getInstance().getColumnInfoByColumnId(columnId);
                if (columnInfo == null) {
                    columnInfo = ColumnInfo.parseColumnInfo(obj, gameItem != null ? gameItem.f_gameId : 0, obj.optInt("isSub") == 1, 0);
                    columnInfo.shouldUpdate = true;
                }
                ColumnInfoDetailActivity.start(context, columnInfo);
            } else if ("com.tencent.gamehelper.ui.chat.RoleAttributeActivity".equals(function.uri)) { // 进人物详情
                if (function.param == null) {
                    return;
                }
                JSONObject obj = function.param;
                // Opens a person's home page from param: the roleId, roleName and roleIcon and the
                // newOriginalRoleId string, with 0 as the second id.
                HomePageActivity.startVestRoleHomePage(context, JsonUtil.getLong(obj, "roleId"), 0, obj.optString("roleName"), 
                        obj.optString("roleIcon"), obj.optString("newOriginalRoleId"));
            } else if (BattleCardActivity.class.getName().equals(function.uri)) { // 战绩卡
                if (function.param == null) {
                    return;
                }
                JSONObject obj = function.param;
                BattleCardActivity.launch(context, JsonUtil.getLong(obj, "userId"));
            } else if (TopicMomentActivity.class.getName().equals(function.uri)) { // 话题详情
                if (function.param == null) return;
                TopicMomentActivity.start(context, new TopicItem(function.param));
            } else if (PGProfileActivity.class.getName().equals(function.uri)) {
                // The game id comes from param.gameId, or else from btnGameId in the function's
                // full JSON; with neither, the profile opens without a game.
                int gameId = 0;
                if (function.param != null) {
                    gameId = function.param.optInt("gameId");
                }
                if (gameId == 0) {
                    gameId = function.getJson().optInt("btnGameId");
                }
                if (gameId != 0) {
                    PGProfileActivity.launchWithGame(context, 1, gameId);
                } else {
                    PGProfileActivity.launch(context);
                }
            } else if (NetbarActivity.class.getName().equals(function.uri)) { // 网吧
                NetbarActivity.launch(context);
            } else if (CommonProfileActivity.class.getName().equals(function.uri)) {
                // areaId is read as a long and narrowed to int. gameId comes from the param or
                // falls back to btnGameId, and may still be 0 when it reaches the launch.
                long areaId = 0;
                int gameId = 0;
                if (function.param != null) {
                    JSONObject obj = function.param;
                    areaId = JsonUtil.getLong(obj, "areaId");
                    gameId = obj.optInt("gameId");
                }
                if (gameId == 0) {
                    gameId = function.getJson().optInt("btnGameId");
                }
                CommonProfileActivity.launch(context, (int) areaId, gameId);
            } else if (CommonWeaponDetailActivity.class.getName().equals(function.uri)) {
                long areaId;
                // The current game is the default; param values override the game, area and
                // weapon, and weaponId stays empty without a param.
                int gameId = AccountMgr.getInstance().getCurrentGameId();
                String weaponId = "";
                if (function.param == null) {
                    areaId = 0;
                } else {
                    JSONObject obj = function.param;
                    areaId = JsonUtil.getLong(obj, "areaId");
                    gameId = obj.optInt("gameId", gameId);
                    weaponId = obj.optString("weapon");
                }
                CommonWeaponDetailActivity.launchWeaponDetail(context, weaponId, (int) areaId, gameId);
            } else if (WGMapMainActivity.class.getName().equals(function.uri)) {
                long roleId = 0;
                long gameId = 0;
                JSONObject param = function.param;
                // With a param, roleId defaults to the current role, and gameId takes the first
                // present of gameId, belongGameId and function.belongGameId. Without a param, both
                // come from the account.
                if (param != null && !TextUtils.isEmpty(param.toString())) {
                    roleId = param.optLong("roleId", AccountMgr.getInstance().getCurrentRoleId());
                    gameId = param.optLong("gameId", param.optLong("belongGameId", function.belongGameId));
                } else {
                    roleId = AccountMgr.getInstance().getCurrentRoleId();
                    gameId = AccountMgr.getInstance().getCurrentGameId();
                }
                // btnGameId in the function's full JSON is the last fallback for the game id.
                if (gameId == 0) {
                    gameId = function.getJson().optLong("btnGameId");
                }
                // When the game is known but the role is not, the game's roles are scanned, and
                // the last one whose f_gameId matches supplies roleId. For example, roles A and B,
                // both in game 5, give B for game 5.
                if (gameId != 0 && roleId == 0) {
                    List<Role> roleList = RoleManager.getInstance().getRolesByGameId((int) gameId);
                    if (roleList != null) {
                        for (Role role : roleList) {
                            if (role != null) {
                                roleId = role.f_gameId == gameId ? role.f_roleId : roleId;
                            }
                        }
                    }
                }
                WGMapMainActivity.launch(context, roleId, gameId);
            } else if (CircleActivity.class.getName().equals(function.uri)) {
                openCircleActivity(context, function);
            } else if (MainActivity.class.getName().equals(function.uri)) {
                Intent intent = new Intent(context, MainActivity.class);
                int type = function.param != null ? function.param.optInt("type") : 0;
                intent.putExtra("type", type);
                // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and
                // clears the activities above it instead of stacking a new one. The param's type
                // goes in the type extra, or 0 without a param.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } else if (DNFBattleActivity.class.getName().equals(function.uri)) {
                final JSONObject param = function.param;
                if (param != null) {
                    // The ids come from param.data when it is an object, and otherwise from param
                    // itself; the full param string is passed in both cases, and missing ids read
                    // as 0.
                    final JSONObject data = param.optJSONObject("data");
                    final JSONObject obj = data == null ? param : data;
                    final long userId = obj.optLong("userId");
                    final long roleId = obj.optLong("roleId");
                    DNFBattleActivity.launch(context, AccountMgr.getInstance().getMyselfUserId(), userId, roleId, param.toString(), "");
                }
            } else if (function.uri.equals("scheme://moment_label_type")) {
                if (function.param != null) {
                    // The label param is copied into a fresh JSONObject before labelId is read,
                    // and the button name becomes the title.
                    JSONObject object = new JSONObject(function.param.toString());
                    MomentLabDetailActivity.launch(context, object.optInt("labelId"), function.name);
                }
            } else if (function.uri.equals("scheme://moment_all_type")) {
                MomentAllTypeLabActivity.launch(context, GameEnv.getInstance().getGameId());
            } else if (function.uri.equals("scheme://immersion_video_list")) {
                ImmersionVideoListActivity.launch(context, null, 0);
            } else if ("com.tencent.start.uicomponent.activity.StartCloudGameLaunchActivity".equals(function.uri)) {
                // The class is loaded by name before any check, so a missing class throws
                // ClassNotFoundException into the outer catch and nothing is shown.
                Class clz = Class.forName(function.uri);
                JSONObject param = function.param;
                // Devices below Android 5.0 (API 21) get a toast and a log instead of the launch.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    TGTToast.showToast("本功能暂不支持Android 5.0以下版本");
                    LogUtil.log("CloudGame", "本功能暂不支持Android 5.0以下版本");
                } else {
                    if (param != null) {
                        String gameId = param.optString("gameId");
                        if (TextUtils.isEmpty(gameId)) {
                            TGTToast.showToast("游戏ID为空");
                            LogUtil.log("CloudGame", "游戏ID为空");
                        } else {
                            // The launch needs a current role with a non-empty f_uin. The command
                            // line carries the role's server id as AREA, the value from
                            // WebViewUtil.getSig as SKEY, the uin as ACCOUNT, and SIGN, the
                            // lower-cased MD5 of the formatted string that joins the uin and SKEY.
                            Role currentRole = AccountMgr.getInstance().getCurrentRole();
                            if (currentRole == null || TextUtils.isEmpty(currentRole.f_uin)) {
                                TGTToast.showToast("查询角色失败，请先绑定角色");
                                LogUtil.log("CloudGame", "查询角色失败，请先绑定角色");
                            } else {
                                Intent startCloudGameIntent = new Intent(context, clz);
                                startCloudGameIntent.putExtra("gameId", gameId);
                                String AREA = "" + currentRole.f_serverId;
                                String SKEY = WebViewUtil.getSig(currentRole.f_uin);
                                String SIGN = Md5Utils.md5(String.format("x52_start,%1s,%2s", currentRole.f_uin, SKEY));
                                String cmdLine = String.format("AREA:%1s  SKEY:%2s  ACCOUNT:%3s SIGN:%4s", AREA, SKEY, currentRole.f_uin, SIGN.toLowerCase());
                                startCloudGameIntent.putExtra("cmdLine", cmdLine);
                                // The debug extra follows ApiConfig.isTestEnv, so test builds of
                                // the environment reach the launcher with it set.
                                startCloudGameIntent.putExtra("debug", ApiConfig.isTestEnv());
                                startCloudGameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(startCloudGameIntent);
                            }
                        }
                    } else {
                        TGTToast.showToast("参数为空");
                        LogUtil.log("CloudGame", "参数为空");
                    }
                }
            } else if (!"com.tencent.gamehelper.ui.signin.SignInActivity".equals(function.uri)
                    || context instanceof Activity
                    && RoleBindAlertActivity.isBindRole(item != null ? item.f_gameId : 0, context)) {
                // This generic branch is reached for any unmatched uri except the sign-in class.
                // Because && binds tighter than || in the condition above, sign-in opens only from
                // an Activity with a bound role for the item's game.
                String jsonString = "";
                if ( null == function.param ) {
                    jsonString = new JSONObject().toString();
                } else {
                    jsonString = function.param.toString();
                }
                // The uri is used as a class name inside this app's package through ComponentName.
                // The explicit intent carries eventId, modId, game_ID (0 without an item), the
                // param string ("{}" when absent) and the button name.
                ComponentName componentName = new ComponentName(context, function.uri);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("eventId", function.eventId);
                intent.putExtra("modId", function.modId);
                intent.putExtra("game_ID", item != null ? item.f_gameId : 0);
                intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", jsonString);
                intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", function.name);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // 判断有没有对应app能够处理的Action
                List<ResolveInfo> intentList = context.getPackageManager().queryIntentActivities(intent, 0);
                // queryIntentActivities checks that the explicit component resolves before it is
                // started; an unresolved component goes to the ACTION_VIEW fallback instead of
                // throwing.
                if ( null != intentList && !intentList.isEmpty() ) {
                    context.startActivity(intent);
                } else {
                    // 找不到对应页面时用 ACTION_VIEW 打开
                    if ( null != function.uri ) {
                        // For the view fallback the uri is parsed as a real URI, and each named
                        // query parameter becomes a string extra. For example, a query of
                        // id=3&tab=hot adds the extras id=3 and tab=hot next to the param string.
                        // For an opaque uri, getQueryParameterNames throws, and the outer catch
                        // prints it.
                        Uri uri = Uri.parse(function.uri);
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        viewIntent.setData(uri);
                        // uri 的查询参数也一并放入 extras
                        viewIntent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", jsonString);
                        Set<String> parameterNames = uri.getQueryParameterNames();
                        for(String parameterName: parameterNames){
                            if(!TextUtils.isEmpty(parameterName)){
                                viewIntent.putExtra(parameterName, uri.getQueryParameter(parameterName));
                            }
                        }
                        List<ResolveInfo> viewIntentList = context.getPackageManager().queryIntentActivities(viewIntent, 0);
                        // The view intent is started only when some Activity resolves it, and
                        // NEW_TASK is added only for contexts that are not Activities; otherwise
                        // the button does nothing.
                        if ( null != viewIntentList && !viewIntentList.isEmpty() ) {
                            if(!(context instanceof Activity)) {
                                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(viewIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开圈子
     */
    private static void openCircleActivity(Context context, HomePageFunction function) {
        try {
            // A null param makes this line or the next one throw, and the Throwable catch logs it.
            // gameId is 0 when absent, and the 0 argument is passed unchanged to
            // CircleActivity.start.
            long cleId = JsonUtil.getLong(function.param, "cleId");
            int gameId = function.param.optInt("gameId");
            CircleActivity.start(context, cleId, 0, gameId);
        } catch (Throwable e) {
            TLog.e("ButtonHandler", "", e);
        }
    }

    private static HomePageFunction parseFunction(JSONObject params) {
        HomePageFunction function = null;
        // Any exception while constructing or adjusting the function is swallowed and null is
        // returned, which the handlers treat as a signal to ignore the button.
        try {
            function = new HomePageFunction(params);
            function = applyCfBelongGameId(function);
        } catch (Exception e) {
        }
        return function;
    }

    /**
     * CF 聚合游戏下未设置归属游戏时，使用当前子游戏 id 并标记为非真实
     */
    private static HomePageFunction applyCfBelongGameId(HomePageFunction function) {
        // Only in CF gather mode: a belongGameId of 0 or less, or one already marked fake, is
        // replaced with the current sub-game id and marked fake. Because the fake flag sets off
        // the replacement again, a fake id is refreshed from the current sub-game each time a
        // function passes through here. For example, belongGameId 0 with sub-game 8 becomes 8,
        // marked fake, while a real belongGameId of 3 stays 3.
        if (GameManager.isCFTypeGatherGame()) {
            if (function.belongGameId <= 0 || function.isFakeBelongGameId) {
                function.belongGameId = AccountMgr.getInstance().getCurrentSubGameId();
                function.isFakeBelongGameId = true;
            }
        }
        return function;
    }

    private static GameItem resolveGameItem(Object object) {
        // A GameItem route object is used as it is. Any other object, or null, falls back to the
        // account's current sub-game in DNF IP mode and to the current game info otherwise; the
        // handlers and helpers check the result for null.
        if (object != null && object instanceof GameItem) {
            return (GameItem)object;
        } else {
            return GameManager.isDNFIP()?AccountMgr.getInstance().getCurrentSubGame():AccountMgr.getInstance().getCurrentGameInfo();
        }
    }
}
