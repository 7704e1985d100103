/*
 * Registers ten methods with MethodRouter, only when PackageUtils.isMainProcess(context) is true.
 * Each handler forwards the in-process extra map to a static helper or launcher, never uses the
 * callback, and returns null, except isBindRole, which returns a Boolean. Because every handler
 * reads extra, a call made through invokeWithLoader with a null extra, or invokeWithParams with a
 * null builder, hands each helper a null map.
 */
package com.tencent.bible.router.method;

import android.content.Context;
import android.os.Bundle;

import com.tencent.bible.router.RouteMatcher;
import com.tencent.bible.utils.PackageUtils;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.ui.login.tel.BindTelActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.share.ImageShareActivity;
import com.tencent.gamehelper.utils.TgtUtils;

import java.util.Map;

public final class RoleMethodRegistrar {
    public static final  void registerRoleMethods(Context context){
        // Returning early leaves these names unregistered in other processes, so non-dirty calls
        // there find no local match and are forwarded through RouterManager2.
        if(!PackageUtils.isMainProcess(context)){
            return;
        }
        // Each registration builds its own RouteMatcher with no rules set, so how putTypedParam
        // types uri values for it depends only on RouteMatcher's defaults.
        RouteMatcher launchRoleActivity = new RouteMatcher();
        MethodRouter.registerMethod("launchRoleActivity", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                // Registration order here does not decide matching order, since MethodRouter
                // re-sorts all methods by descending name before matching.
                RoleBindAlertActivity.launch(extra);
                return null;
            }
        }, launchRoleActivity);

        RouteMatcher isBindRole = new RouteMatcher();
        MethodRouter.registerMethod("isBindRole", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                Boolean bool = RoleBindAlertActivity.isBindRole(extra);
                // A null Boolean becomes false, so the synchronous result is always a non-null
                // Boolean.
                return bool != null && bool;
            }
        }, isBindRole);

        RouteMatcher startHomePageActivity = new RouteMatcher();
        MethodRouter.registerMethod("startHomePageActivity", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                HomePageActivity.startHomePageFromParams(extra);
                return null;
            }
        }, startHomePageActivity);

        RouteMatcher startRoleAttrActivity = new RouteMatcher();
        MethodRouter.registerMethod("startRoleAttrActivity", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                // Callers reach this through the name startRoleAttrActivity; the HomePageActivity
                // helper it calls is a different one from startHomePageActivity's.
                HomePageActivity.startVestRoleHomePageFromMap(extra);
                return null;
            }
        }, startRoleAttrActivity);

        RouteMatcher startRemarkActivity = new RouteMatcher();
        MethodRouter.registerMethod("startRemarkActivity", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                RemarkActivity.startRemarkFromMap(extra);
                return null;
            }
        }, startRemarkActivity);

        RouteMatcher method_launch_for_bind = new RouteMatcher();
        MethodRouter.registerMethod("method_launch_for_bind", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                BindTelActivity.startFromParams(extra);
                return null;
            }
        }, method_launch_for_bind);

        RouteMatcher launchImageShareActivity = new RouteMatcher();
        MethodRouter.registerMethod("launchImageShareActivity", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                ImageShareActivity.showShareFromMap(extra);
                return null;
            }
        }, launchImageShareActivity);

        RouteMatcher tgtutils_openurl = new RouteMatcher();
        MethodRouter.registerMethod("tgtutils_openurl", new MethodHandler() {
            @Override
            public Object handle(Bundle params,Map extra, ResultCallback callback) {
                TgtUtils.openWebViewFromParams(extra);
                return null;
            }
        }, tgtutils_openurl);

        RouteMatcher tgtutils_refres_tickets = new RouteMatcher();
        MethodRouter.registerMethod("tgtutils_refres_tickets", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                TgtUtils.reLoginFromParams(extra);
                return null;
            }
        }, tgtutils_refres_tickets);

        RouteMatcher updateUserInfo = new RouteMatcher();
        MethodRouter.registerMethod("updateUserInfo", new MethodHandler() {
            @Override
            public Object handle(Bundle params,Map extra, ResultCallback callback) {
                // Nothing from fetchUserInfo is returned; the caller gets null.
                AppContactInfoScene.fetchUserInfo(extra);
                return null;
            }
        }, updateUserInfo);
    }
}
