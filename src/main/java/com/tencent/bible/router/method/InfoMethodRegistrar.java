/*
 * Registers three info-detail methods with MethodRouter when PackageUtils.isMainProcess(context)
 * is true; two of the handlers read the merged Bundle of uri and caller parameters, and the third
 * reads the in-process extra map.
 */
package com.tencent.bible.router.method;

import android.content.Context;
import android.os.Bundle;

import com.tencent.bible.router.RouteMatcher;
import com.tencent.bible.utils.PackageUtils;
import com.tencent.gamehelper.infodetail.InfoDetailHelper;

import java.util.Map;

public final class InfoMethodRegistrar {
    public static final void registerInfoMethods(Context context){
        if(!PackageUtils.isMainProcess(context)){
            return;
        }

        RouteMatcher getInfoTitle = new RouteMatcher();
        MethodRouter.registerMethod("getInfoTitle", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                // The helper's return value becomes the synchronous result that
                // MethodRouter.invokeWithLoader hands back.
                return InfoDetailHelper.getInfoTitle(params);
            }
        }, getInfoTitle);

        RouteMatcher infoReport = new RouteMatcher();
        MethodRouter.registerMethod("infoReport", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                InfoDetailHelper.reportInfoEvent(params);
                return null;
            }
        }, infoReport);

        RouteMatcher updateInfoScrollWebViewListHeight = new RouteMatcher();
        MethodRouter.registerMethod("updateInfoScrollWebViewListHeight", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                Boolean bool = InfoDetailHelper.applyListHeight(extra);
                // A null Boolean from the helper becomes false, so callers always get a non-null
                // Boolean.
                return bool != null && bool;
            }
        }, updateInfoScrollWebViewListHeight);
    }
}
