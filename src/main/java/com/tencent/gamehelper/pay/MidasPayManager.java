/*
 * Starts Midas payment flows for game-currency, goods and points purchases, each by filling a
 * request object and handing it to APMidasPayAPI. The offer id comes from the JSON f_param of a
 * game item. That item is found through the gameId remembered from the last launching intent, or
 * else AccountMgr's current game. For game and goods pays, the open key comes from an optional
 * StringConverter set through setTokenProvider beforehand. Bad parameters are shown to the user as
 * a short toast and abort the launch.
 */
package com.tencent.gamehelper.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.base.toast.ToastUtil;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.report.StatReporter;
import com.tencent.gamehelper.stat.report.StringConverter;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasPayManager {

    private static MidasPayManager instance;
    /**
     * The application context is used for toasts, the package-name check and the debug check.
     */
    private Context context;
    /**
     * -1 until an intent supplies PKG_SEND_GAME_ID. It persists across calls and steers
     * getOfferId, including for launchGoodsPay.
     */
    private int gameId = -1;

    /**
     * When absent, the openKey of game and goods requests is left unset.
     */
    private StringConverter tokenProvider;

    private MidasPayManager() {
        context = GameEnv.getInstance().getContext();
    }

    public static MidasPayManager getInstance() {
        if (instance == null) {
            synchronized(MidasPayManager.class) {
                if (instance == null) {
                    instance = new MidasPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置tokenProvider
     */
    public void setTokenProvider(StringConverter tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    /**
     * 拉取游戏支付
     * @param activity 当前activity
     * @param offerId 应用offerId
     * @param pf AccountPrefs提供的参数
     */
    public void launchGamePay(Activity activity, final String offerId, final String pf) {
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        if (null != intent) {
            // Each launch with an intent overwrites the stored id, so a later intent without the
            // extra resets it to -1.
            gameId = intent.getIntExtra("PKG_SEND_GAME_ID", -1);
        }

        String idqOfferId = offerId;
        // An empty offerId falls back to the one in the game's config.
        if (TextUtils.isEmpty(idqOfferId)) {
            idqOfferId = getOfferId();
        }

        if (TextUtils.isEmpty(idqOfferId)) {
            ToastUtil.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }

        
        APMidasBaseRequest request = new APMidasGameRequest();
        request.offerId = idqOfferId;
        request.sessionId = "uin";
        request.sessionType = "skey";
        String pid = GameEnv.getInstance().getOriginalChannel();
        // Uses the intent's game id when it is positive, otherwise GameEnv's. For example, channel
        // c and game 7 give pf tencent_game_helper-c-android-c-7.
        String gaid = gameId > 0 ? gameId + "" : GameEnv.getInstance().getGameId() + "";
        if (TextUtils.isEmpty(pf)) {
            request.pf =  "tencent_game_helper-"+pid+"-android-"+pid+"-"+gaid;
        } else {
            request.pf = pf;
        }
        request.pfKey = "pfkey";

        // The info is rebuilt from preferences, so openId here is the stored account name.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null) {
            request.openId = loginInfo.openId;
            if (tokenProvider != null) {
                request.openKey = tokenProvider.convert(loginInfo.openId);
            }
        }
        // Debug builds use the test environment with logging on; all other builds use release.
        String env = DebugUtil.isDebugMode(context)?"test":"release";
        APMidasPayAPI.setEnv(env);
        APMidasPayAPI.setLogEnable(DebugUtil.isDebugMode(context));
        // This only initialises Midas with the request and does not call launchPay.
        APMidasPayAPI.init(activity, request);
    }

    /**
     * 拉起默认游戏支付
     */
    public void launchDefaultGamePay(Activity activity) {
        launchGamePay(activity, null, null);
    }

    /**
     * 拉取道具支付，offerId取自当前游戏配置
     * @param activity 当前activity
     */
    public void launchGoodsPay(Activity activity, final String offerId, final String goodsTokenUrl, final long roleId, final IAPMidasPayCallBack callback) {
        // The offer id comes from getOfferId, so it depends on the gameId kept from the last
        // launchGamePay intent, or else on the current game.
        String newOfferId = getOfferId();

        if (TextUtils.isEmpty(newOfferId)) {
            ToastUtil.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }

        APMidasGoodsRequest request = new APMidasGoodsRequest();
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        // The role must be known to RoleManager; otherwise a toast is shown and the method returns
        // before any pay call.
        if (role == null) {
            ToastUtil.makeText(GameEnv.getInstance().getContext(), "角色信息获取失败，请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // The open id is the role's uin as a string.
        request.openId = role.f_uin + "";
        if(tokenProvider != null) {
            request.openKey = tokenProvider.convert(role.f_uin);
        }
        request.offerId = newOfferId;
        request.sessionId = "uin";
        request.sessionType = "skey";
        request.zoneId = "1";
        request.acctType = "common";
        request.tokenType = 1;
        request.goodsTokenUrl = goodsTokenUrl;
        request.isCanChange = false;

        String pid = GameEnv.getInstance().getOriginalChannel();
        String gaid = GameEnv.getInstance().getGameId() + "";
        // Unlike launchGamePay, pf always uses GameEnv's game id here.
        request.pf = "tencent_game_helper-"+pid+"-android-"+pid+"-"+gaid;
        request.pfKey = "pfkey";

        APMidasPayAPI.launchPay(activity, request, callback);

        // 上报
        StatReporter.reportGameRoleEvent(role.f_gameId, roleId);
    }

    public void launchPointsPay(Activity activity, final long points, final String openId, final String offerId, final String pf,
            final IAPMidasPayCallBack callback) {
        if (TextUtils.isEmpty(offerId)) {
            ToastUtil.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }

        APMidasGameRequest request = new APMidasGameRequest();
        request.openId          = openId + "";//user id
        request.openKey         = "openKey";
        request.offerId         = offerId;//应用offerId
        request.sessionId       = "hy_gameid";
        request.sessionType     = "st_dummy";
        request.zoneId          = "1";
        request.acctType        = "common";
        request.isCanChange     = false;


        request.pf              = pf;
        request.pfKey           = "pfkey";
        request.saveValue       = "" + points;
        request.isCanChange     = false;
        request.setUnit("点券");// 充值数量的单位

        request.reserv = "0";

        APMidasPayAPI.launchPay(activity, request, callback);
    }

    /**
     * 获取offerId
     */
    public String getOfferId() {
        // Chooses midasCid in the main package and midasSid otherwise. It returns null when no
        // game item is found or f_param is not valid JSON, and optString gives an empty string for
        // a missing key. Callers test for both with isEmpty.
        String offerId = null;
        GameItem gameItem;

        // A gameId of 0 or less means no launch intent supplied one.
        if (gameId <= 0) {
            gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        } else {
            gameItem = GameManager.getInstance().getGameItemById(gameId);
        }

        if (gameItem != null) {
            try {
                JSONObject object = new JSONObject(gameItem.f_param);
                if (TextUtils.equals("com.tencent.gamehelper", context.getPackageName())) {//主站
                    offerId = object.optString("midasCid");
                } else {//其他子站
                    offerId = object.optString("midasSid");
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return offerId;
    }

}
