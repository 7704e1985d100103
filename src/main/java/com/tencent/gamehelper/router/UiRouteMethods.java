/*
 * Static helpers that open screens, or build fragments, through the UI router by URI. Each builds
 * a URI from the app scheme and a screen-specific authority. Simple values go in as query
 * parameters through withParam, while for some screens ids and arrays go in a Bundle passed
 * alongside. Router.open starts the target, openForResult starts it with a request code,
 * openFragment returns a Fragment, and resolveActivityClass only looks up the class. Parameter
 * keys must match what each target reads.
 */
package com.tencent.gamehelper.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.bible.router.ui.Router;

public interface UiRouteMethods
{
    /** Routers for callers that reach their static methods through a field. */
    CircleRouter circleRoute = new CircleRouter();
    /**
     * Interface fields are implicitly static and final, so this is one shared instance; its
     * methods are static and it holds no state.
     */
    RnHostRouter rnRouter = new RnHostRouter();

    /**
     *@desc   申诉中心
     */
    class AppealRouter
    {
        /**
         * groupType is sent as the "GROUP_ID" parameter.
         */
        public static void openAppeal(Context context, long groupType)
        {
            Router.open(context, new RouteUriBuilder(context).withAuthority("appeal").withParam("GROUP_ID", groupType).build());
        }
    }

    /**
     *@desc   圈子新手引导
     */
    class CircleGuideRouter
    {
        /**
         * Watch the order: cancel fills "NEGATIVE_TEXT" and enter fills "POSITIVE_TEXT", even
         * though enter is the later parameter.
         */
        public static void openCircleGuide(Context context, String title, String content, String cancel, String enter, long circleId)
        {
            Router.open(context, new RouteUriBuilder(context).withAuthority("circle_guide")
                    .withParam("TITLE", title)
                    .withParam("CONTENT", content)
                    .withParam("POSITIVE_TEXT", enter)
                    .withParam("NEGATIVE_TEXT", cancel)
                    .withParam("CIRCLE_ID", circleId)
                    .build());
        }
    }

    /**
     *@desc   战绩
     */
    class BattleCardRouter
    {
        /**
         * The boolean goes into the URI query alongside the two ids.
         */
        public static void openBattleCard(Context context, long userId, long roleId, boolean hideInviteBtn)
        {
            Router.open(context, new RouteUriBuilder(context).withAuthority("battle_card")
                    .withParam("BATTLE_CARD_USER_ID", userId)
                    .withParam("BATTLE_CARD_ROLE_ID", roleId)
                    .withParam("BATTLE_CARD_HIDE_INVITE_BTN", hideInviteBtn).build());
        }
    }

    /**
     *@desc   我的账号公共页面
     */
    class AccountRouter
    {
        /**
         * type is sent as "MODE_TYPE".
         */
        public static void openMyAccountManage(Context context, int type)
        {
            Router.open(context, new RouteUriBuilder(context).withAuthority("my_account_manage")
                    .withParam("MODE_TYPE", type).build());
        }
    }


    /**
     *@desc   搜索
     */
    class SearchRouter
    {
        /**
         * fromWithTab is sent as "intent_enter_from".
         */
        public static void openSearch(Context context, int fromWithTab)
        {
            Router.open(context, new RouteUriBuilder(context).withAuthority("search").withParam("intent_enter_from", fromWithTab).build());
        }
    }

    /**
     *@desc   地图
     */
    class RegionMapRouter
    {
        /**
         * The int named title is sent as the "from" parameter.
         */
        public static void openRegionMap(Context context, int title)
        {
            Router.open(context, new RouteUriBuilder(context).withAuthority("regionMap").withParam("from", title).build());
        }
    }

    /**
     *@desc   荣耀秀秀
     */
    class HonorPicRouter
    {
        public static void openHonorPicker(Activity activity, int reqCode, int max)
        {
            // "actionFor" is always "share", reqCode travels as a URI parameter, and the screen is
            // started with open, not openForResult.
            Router.open(activity, new RouteUriBuilder(activity).withAuthority("honorPic")
                    .withParam("reqCode", reqCode)
                    .withParam("maxCount", max)
                    .withParam("actionFor", "share").build());
        }
    }


    /**
     *@desc   相册详情
     */
    class AlbumRouter
    {
        public static void openAlbumDetail(Context context,long albumId, int postIndex)
        {
            // Values go in a Bundle, not the URI: albumId as "feedId" and postIndex as "index".
            Bundle bundle = new Bundle();
            bundle.putLong("feedId", albumId);
            bundle.putInt("index", postIndex);
            Router.open(context, new RouteUriBuilder(context).withAuthority("albumDetail").build(), bundle);
        }
    }

    /**
     * @Desc：webview表 <br/>
     */
    class WebviewRouter
    {
        /**
         * Only "open_url" is added to the URI; any other options come from the caller's Bundle.
         */
        public static void openWebview(Context context, String url, Bundle bundle)
        {
            Router.open(context, new RouteUriBuilder(context).withAuthority("webview")
                    .withParam("open_url", url).build(), bundle);
        }

        /**
         * Opens with isOpenUrlOnly true and no proxy, while the three-argument form sets
         * isOpenUrlOnly false.
         */
        public static void openWebview(Context context, String url)
        {
            Uri uri = buildWebviewUri(context, url, false, true);
            Router.open(context, uri);
        }

        public static void openWebview(Context context, String url, boolean needProxy)
        {
            Uri uri = buildWebviewUri(context, url, needProxy, false);
            Router.open(context, uri);
        }

        /**
         * Shared by the openers that take no Bundle: isBack is always true and isInViewPager
         * always false, and only the two flags vary. For example, openWebview(ctx, url, true)
         * yields NEED_PROXY true and isOpenUrlOnly false.
         */
        private static Uri buildWebviewUri(Context context, String url, boolean needProxy, boolean isOpenUrlOnly) {
            Uri uri = new RouteUriBuilder(context).withAuthority("webview")
                    .withParam("open_url", url)
                    .withParam("isBack", true)
                    .withParam("isInViewPager", false)
                    .withParam("isOpenUrlOnly", isOpenUrlOnly)
                    .withParam("NEED_PROXY", needProxy).build();
            return uri;
        }

        /**
         * Builds the same URI as openWebview(context, url, needProxy), but starts it through
         * openForResult with requestCode.
         */
        public static void openWebviewForResult(Context context, String url, boolean needProxy , int requestCode)
        {
            Uri uri = buildWebviewUri(context, url, needProxy, false);
            Router.openForResult(context, uri, requestCode);
        }
        /**
         * Looks up the Activity class behind the "webview" route without opening anything.
         */
        public static Class webviewClass(Context context)
        {
            Uri uri = new RouteUriBuilder(context).withAuthority("webview").build();
            return Router.resolveActivityClass(uri);
        }
    }

    /**
     *@desc   踢人
     */
    class KickoutRouter
    {
        public static void openKickout(Context context, String name,long groupId)
        {
            // name is sent as "punish_reason".
            Router.open(context, new RouteUriBuilder(context).withAuthority("kickout").withParam("GROUP_ID", groupId)
                    .withParam("punish_reason", name).build());
        }
    }

    /**
     *@desc   举报
     */
    class ReportRouter
    {
        public static void openReport(Context context, String userId, int type, String des)
        {
            // des is sent as "originKey", and userId stays a string.
            Router.open(context, new RouteUriBuilder(context).withAuthority("report").withParam("userId", userId)
                    .withParam("type", type)
                    .withParam("originKey", des).build());
        }
    }

    /**
     * @Desc：资讯详情Activity类 <br/>
     */
    class InfoDetailRouter
    {
        public static Class infoDetailClass(Context context)
        {
            // Resolves the class for the "infodetail" route without opening it.
            Uri uri = new RouteUriBuilder(context).withAuthority("infodetail").build();
            return Router.resolveActivityClass(uri);
        }
    }

    /**
     *@desc   rn
     */
    class RnHostRouter
    {
        public static void  openRnHost(Context context, String name, String moduleName, String json)
        {
            // name goes as "mainComponent", moduleName as "moduleUri" and the raw JSON string as
            // "param".
            Router.open(context, new RouteUriBuilder(context).withAuthority("rnhost")
                    .withParam("mainComponent", name).withParam("moduleUri", moduleName).withParam("param", json).build());
        }
    }

    /**
     *@desc   选择圈子
     */
    class CircleChooseRouter {
        public static void openCircleChoose(Activity context,
                                                      long recommendHotCircleId, long[] hotCirlcesAdapterData, long[] joinedCircleIdList, int requestCode) {
            // The arrays go in a Bundle: hotCirlcesAdapterData is stored as "choosed_circle_id"
            // and joinedCircleIdList as "joined_circle", and the screen is opened for a result
            // with requestCode.
            Bundle bundle = new Bundle();
            bundle.putLong("circle_id", recommendHotCircleId);
            bundle.putLongArray("joined_circle", joinedCircleIdList);
            bundle.putLongArray("choosed_circle_id", hotCirlcesAdapterData);

            Uri uri = new RouteUriBuilder(context).withAuthority("circleChoose").build();
            Router.openForResult(context,null, uri, bundle, requestCode);
        }
    }

    /**
     *@desc   圈内圈外
     */

    class CircleMomentRouter {
        /**
         * Returns the fragment for the caller to place rather than showing it. groupId goes as
         * "tagId", sceneId as "tagType" and isCircle as "momentincometype".
         */
        public static Fragment circleMomentFragment(Context context, long groupId, int sceneId, int isCircle) {
            Bundle bundle = new Bundle();
            bundle.putLong("tagId", groupId);
            bundle.putInt("tagType", sceneId);
            bundle.putInt("momentincometype", isCircle);
            Uri build = new RouteUriBuilder(context).withAuthority("circleMomentFragment").build();
            return Router.openFragment(build, bundle);
        }

        /**
         * Builds the same Bundle as circleMomentFragment; only the authority differs.
         */
        public static Fragment followCircleFriendFragment(Context context, long groupId, int sceneId, int isCircle) {
            Bundle bundle = new Bundle();
            bundle.putLong("tagId", groupId);
            bundle.putInt("tagType", sceneId);
            bundle.putInt("momentincometype", isCircle);
            Uri build = new RouteUriBuilder(context).withAuthority("followcirclefriendFragment").build();
            return Router.openFragment(build, bundle);
        }
    }

    class CircleRouter {
        public static void openCircle(Context context, long groupId) {
            // barId defaults to 0, and the next overload then defaults gameId to 0.
            openCircle(context, groupId, 0);
        }

        public static void openCircle(Context context, long groupId, long barId) {
            openCircle(context, groupId, barId, 0);
        }

        public static void openCircle(Context context, long groupId, long barId, int gameId){
            Bundle bundle = new Bundle();
            bundle.putLong("circle_id", groupId);
            bundle.putLong("BAR_ID", barId);
            // "game_ID" is left out of the Bundle when gameId is 0 or negative, so the target sees
            // no key rather than a zero, while "BAR_ID" is always set, 0 by default.
            if (gameId > 0){
                bundle.putInt("game_ID", gameId);
            }
            Uri build = new RouteUriBuilder(context).withAuthority("circle").build();
            Router.open(context, build, bundle);
        }

        public static void openRecCircle(Context context) {
            Uri build = new RouteUriBuilder(context).withAuthority("rec_circle").build();
            // Opens the "rec_circle" route with no parameters.
            Router.open(context, build);
        }
    }

    /**
     *@desc   欢迎页
     */
    class WelcomeRouter {
        public static void openWelcome(Context context, String loginAccount, boolean autoLogin) {
            // autoLogin is sent under "a_utoLogin".
            Router.open(context, new RouteUriBuilder(context).withAuthority("welcome")
                    .withParam("a_utoLogin", autoLogin)
                    .withParam("login_account", loginAccount)
                    .build());
        }
    }


    /**
     * @desc：默认无参数跳转 <br/>
     */
    class PageRouter
    {
        public static void openPageByName(Context context, String target)
        {
            // target becomes the authority directly, so it has to name a registered route, and no
            // parameters are added.
            Router.open(context, new RouteUriBuilder(context).withAuthority(target).build());
        }
    }
}
