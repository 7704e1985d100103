/*
 * Registers the single jumpToActivity method with MethodRouter when
 * PackageUtils.isMainProcess(context) is true; its handler passes the in-process extra map to
 * MomentNavigator.openMomentFromParams and returns null.
 */
package com.tencent.bible.router.method;

import android.content.Context;
import android.os.Bundle;

import com.tencent.bible.router.RouteMatcher;
import com.tencent.bible.utils.PackageUtils;
import com.tencent.gamehelper.ui.moment.MomentNavigator;

import java.util.Map;

/**
 * 动态
 */
public final class MomentMethodRegistrar {
    public static final void registerMomentMethods(Context context){
        if(!PackageUtils.isMainProcess(context)){
            return;
        }
        // A fresh RouteMatcher with no configuration, so parameter typing relies on its defaults.
        RouteMatcher jumpToActivity = new RouteMatcher();
        MethodRouter.registerMethod("jumpToActivity", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                MomentNavigator.openMomentFromParams(extra);
                return null;
            }
        }, jumpToActivity);
    }
}
