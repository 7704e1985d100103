/*
 * Static helpers that reach methods registered with the router by URI instead of calling them
 * directly. Each helper packs its arguments into a MethodParamsBuilder under fixed string keys,
 * builds a URI from the app scheme and an action-specific authority, and hands both to
 * MethodRouter.invokeWithParams, with null as the last argument. The keys and the authority must
 * match the names the registered method reads. Only two helpers use the returned value, and each
 * casts it to the type it expects.
 */
package com.tencent.gamehelper.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.tencent.bible.router.method.MethodParamsBuilder;
import com.tencent.bible.router.method.MethodRouter;

/**
 * @Desc：路由表方式跳转, 方法表类 <br/>
 */
public interface RouterMethods
{
    /** The RemarkRouter, for callers that reach its static methods through a field. */
    RemarkRouter remarkRouter = new RemarkRouter();


    /**
     * Asks the "create_flutter_fragment" method for a Fragment that shows the given route name.
     */
    class FlutterFragmentRouter {
        public static Fragment createFlutterFragment(Context context, String route) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putString("route", route);
            // The result is cast to Fragment: null passes through, and any other returned type
            // throws ClassCastException here.
            return (Fragment) MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("create_flutter_fragment").build(), methodParamsBuilder, null);
        }
    }

    /**
     * @Desc：绑定 路由表 <br/>
     */
    class BindRouter
    {
        /**
         * Passes only the context to the "method_launch_for_bind" route, and nothing is read back.
         */
        public static void launchForBind(Context context)
        {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("context", context);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("method_launch_for_bind").build(), methodParamsBuilder, null);
        }
    }



    /**
     * @Desc：TGTUtils 路由表 <br/>
     */
    class TicketRouter {
        /**
         * Forwards the context and sig unchanged; the call returns nothing to the caller.
         */
        public static void refreshTickets(Context context,int sig) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("context",context);
            methodParamsBuilder.putInt("sig",sig);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("tgtutils_refres_tickets").build(), methodParamsBuilder, null);
        }
    }

    class WebUrlRouter {
        /**
         * Forwards all eight arguments under keys that match the parameter names, so the receiving
         * method reads them by those same names.
         */
        public static void openUrl(Context context,String url, String title, int gameId, boolean isBack, boolean switchRole, boolean needToAddParamForNormal, boolean switchGame) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("context",context);
            methodParamsBuilder.putString("url",url);
            methodParamsBuilder.putString("title",title);
            methodParamsBuilder.putInt("gameId",gameId);
            methodParamsBuilder.putBoolean("isBack",isBack);
            methodParamsBuilder.putBoolean("switchRole",switchRole);
            methodParamsBuilder.putBoolean("needToAddParamForNormal",needToAddParamForNormal);
            methodParamsBuilder.putBoolean("switchGame",switchGame);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("tgtutils_openurl").build(), methodParamsBuilder, null);
        }
    }

    /**
     * @Desc：Chat 路由表 <br/>
     */
    class LiveChatRouter {
        /**
         * Keys do not all match the parameter names: friendUserId is sent as "groupId2" and
         * senderTinyId as "roleId", so the receiving method must read those keys.
         */
        public static void createLiveVideoChat(Context context,Intent intent,long groupId,long friendUserId,long senderTinyId,String groupOnlineNum) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("context",context);
            methodParamsBuilder.putObject("intent",intent);

            methodParamsBuilder.putLong("groupId",groupId);
            methodParamsBuilder.putLong("groupId2",friendUserId);
            methodParamsBuilder.putLong("roleId",senderTinyId);
            methodParamsBuilder.putString("groupOnlineNum",groupOnlineNum);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("chat_createLiveVideoChat").build(), methodParamsBuilder, null);
        }
    }

    /**
     * @Desc：UpdateUserInfo 路由表 <br/>
     */
    class UserInfoRouter {
        /**
         * Only the friend id is sent, under "TO_USER_ID"; the context is used just to build the
         * URI and is not passed on.
         */
        public static void updateUserInfo(Context context,long friendUserId) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putLong("TO_USER_ID",friendUserId);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("updateUserInfo").build(), methodParamsBuilder, null);
        }
    }

    /**
     * @Desc：RemarkRouter 路由表 <br/>
     */
    class RemarkRouter {
        /**
         * Same as the three-argument form with requestCode 0.
         */
        public static void startRemarkActivity(Context context,long friendUserId) {
            startRemarkActivity(context,friendUserId,0);
        }
        public static void startRemarkActivity(Context context,long friendUserId,long requestCode) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("context",context);
            // The receiving method reads the friend id from key "bitmap" and the request code from
            // "title", so renaming either key means renaming it on that side too.
            methodParamsBuilder.putLong("bitmap",friendUserId);
            methodParamsBuilder.putLong("title",requestCode);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("startRemarkActivity").build(), methodParamsBuilder, null);
        }
    }

    /**
     * @Desc：ImageShareActivity 路由表 <br/>
     */
    class ShareRouter {
        /**
         * The share flag travels as "addShareBottom", and the Bitmap is put in as an object.
         */
        public static void launchImageShare(Context context, String title, Bitmap bitmap, boolean share) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("context",context);
            methodParamsBuilder.putObject("bitmap",bitmap);
            methodParamsBuilder.putString("title",title);
            methodParamsBuilder.putBoolean("addShareBottom",share);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("launchImageShareActivity").build(), methodParamsBuilder, null);
        }
    }

    /**
     * @Desc：Contact 路由表 <br/>
     */
    class ContactRouter {
        /**
         * Passes the contact object as it is, under "contactObj"; the context only supplies the
         * URI scheme.
         */
        public static void addOrUpdateContact(Context context,Object contactObj) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("contactObj",contactObj);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("contact_addOrUpdateContact").build(), methodParamsBuilder, null);
        }
        /**
         * userid goes under "friendUserId" and subUserId under "infoId"; no context is passed on.
         */
        public static void subscribeFromInformation(Context context,boolean isSubscribe,long userid,long subUserId) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putLong("friendUserId",userid);
            methodParamsBuilder.putLong("infoId",subUserId);
            methodParamsBuilder.putBoolean("isSubscribe",isSubscribe);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("contact_subscribeFromInformation").build(), methodParamsBuilder, null);
        }
    }

    /**
     * @Desc：Role 路由表 <br/>
     */
    class RoleRouter {
        //检查是否有绑定角色
        public static boolean isBindRole(int gameId, Context context) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putInt("gameId",gameId);
            methodParamsBuilder.putObject("context",context);
            Boolean bindRole = (Boolean) MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("isBindRole").build(), methodParamsBuilder, null);
            // The route hands back a boxed Boolean, and a null result is read as not bound.
            return bindRole != null ? bindRole.booleanValue() : false;
        }
        //进入绑定角色界面
        public static void launchRoleActivity(Context context, int gameId) {
            // Uses the same keys as isBindRole, but ignores any result.
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putInt("gameId",gameId);
            methodParamsBuilder.putObject("context",context);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("launchRoleActivity").build(), methodParamsBuilder, null);
        }
    }

    /**
     * @Desc：ActivityJump 路由表 <br/>
     */
    class ActivityJumpRouter {
        /**
         * Takes an Activity, sent under "activity"; friendUserId goes as "userId", requestCode as
         * "friendUserId" and qqGameId as "scene".
         */
        public static void jumpToActivity(Activity context, long friendUserId, long requestCode, int qqGameId,int gameId) {
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("activity",context);
            methodParamsBuilder.putLong("userId",friendUserId);
            methodParamsBuilder.putLong("friendUserId",requestCode);
            methodParamsBuilder.putInt("scene",qqGameId);
            methodParamsBuilder.putInt("gameId",gameId);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("jumpToActivity").build(), methodParamsBuilder, null);
        }
    }

    /**
     * @Desc：个人主页路由表 <br/>
     */
    class HomePageRouter {
        /**
         * Keys differ from the parameter names: origFriendUserId is sent as "friendRoleId",
         * friendUserId as "TO_USER_ID", selfReportType as "roleName", selfReportTypeName as
         * "roleIcon" and requestCode as "newOriginalRoleId".
         */
        public static void startRoleAttrActivity(Context context, long origFriendUserId, long friendUserId, String selfReportType, String selfReportTypeName, String requestCode){
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("context",context);
            methodParamsBuilder.putLong("friendRoleId",origFriendUserId);
            methodParamsBuilder.putLong("TO_USER_ID",friendUserId);
            methodParamsBuilder.putString("roleName",selfReportType);
            methodParamsBuilder.putString("roleIcon",selfReportTypeName);
            methodParamsBuilder.putString("newOriginalRoleId",requestCode);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("startRoleAttrActivity").build(), methodParamsBuilder, null);

        }
        //启动个人主页
        public static void startHomePage(Context context, long friendUserId) {
            // Resolves to the Context, Intent, long overload with a null intent, and its long
            // argument ends up as "homePageUserId".
            startHomePage(context, null, friendUserId);
        }
        //启动个人主页
        public static void startHomePage(Context context, Intent intent, long requestCode) {
            // Fills roleId 0, toTab "" and gameId 0; the long here is forwarded as the home page
            // user id.
            startHomePageActivity(context, intent, requestCode, 0, "", 0);
        }
        //启动个人主页
        public static void startHomePage(Context context, long friendUserId, long requestCode, String qqGameId) {
            // requestCode is sent as "roleId" and qqGameId as "toTab", and gameId defaults to 0.
            startHomePageActivity(context, null, friendUserId, requestCode, qqGameId, 0);
        }
        //启动个人主页Activity
        public static void startHomePageActivity(Context context, Intent intent, long friendUserId, long requestCode, String qqGameId, int gameId) {
            // Every startHomePage overload ends here, and the intent may be null.
            MethodParamsBuilder methodParamsBuilder = new MethodParamsBuilder();
            methodParamsBuilder.putObject("context",context);
            methodParamsBuilder.putObject("intent",intent);
            methodParamsBuilder.putLong("homePageUserId",friendUserId);
            methodParamsBuilder.putLong("roleId",requestCode);
            methodParamsBuilder.putString("toTab",qqGameId);
            methodParamsBuilder.putInt("gameId",gameId);
            MethodRouter.invokeWithParams(new RouteUriBuilder(context).withAuthority("startHomePageActivity").build(), methodParamsBuilder, null);
        }
    }
}
