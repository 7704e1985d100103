/*
 * Exposes three info-module operations as static calls that go through MethodRouter. Each one
 * builds a route URI from a named authority and packs its arguments into a MethodParamsBuilder
 * under fixed keys. The handler registered for that authority does the actual work.
 */
package com.tencent.gamehelper.info.router;

import android.view.View;

import com.tencent.bible.router.method.MethodParamsBuilder;
import com.tencent.bible.router.method.MethodRouter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.router.RouteUriBuilder;

public class InfoRouter {

    /* 根据资讯id获取资讯标题 */
    public static String getInfoTitle(long infoId){
        // These key names must match the names the routed handler reads.
        MethodParamsBuilder params = new MethodParamsBuilder()
                .putLong("infoId", infoId);
        // Returns whatever the handler registered for getInfoTitle yields; nothing here catches a
        // failure, so any exception reaches the caller.
        return MethodRouter.invokeWithParams(new RouteUriBuilder(GameEnv.getInstance().getContext())
                .withAuthority("getInfoTitle")
                .build(), params, null);
    }

    /* 资讯模块埋点上报 */
    public static void reportInfoEvent(String eventName, long infoId, String targetId){
        MethodParamsBuilder params = new MethodParamsBuilder()
                .putLong("infoId", infoId)
                .putString("eventName", eventName)
                .putString("targetId", targetId);
        // Fire-and-forget: the routed result is ignored.
        MethodRouter.invokeWithParams(new RouteUriBuilder(GameEnv.getInstance().getContext())
                .withAuthority("infoReport")
                .build(), params, null);
    }

    public static boolean updateListViewHeight(View view, int listViewHeightSpec){
        MethodParamsBuilder params = new MethodParamsBuilder()
                .putObject("view", view)
                .putInt("listViewHeightSpec", listViewHeightSpec);
        Boolean result = null;
        try{
            // Builds the route from the view's own context, not the global one, and swallows any
            // exception from the call.
            result = MethodRouter.invokeWithParams(new RouteUriBuilder(view.getContext())
                    .withAuthority("updateInfoScrollWebViewListHeight")
                    .build(), params, null);
        }catch (Exception e){

        }
        // Both a null result and a caught exception come back as false.
        return result != null ? result : false;
    }
}
