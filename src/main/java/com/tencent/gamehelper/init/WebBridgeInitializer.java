/*
 * Supplies InfoDetailRegistry with the app pieces the info-detail module calls back into. These
 * are a delegate for web view refresh, JS parameters, cookie sync and fragment arguments, a
 * checker that tests whether a context is MainActivity, and a lookup of home page functions by
 * button id. init sets all three in that order. They use separate registry setters and hold no
 * fields, so no state is shared between them.
 */
package com.tencent.gamehelper.init;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.infodetail.InfoDetailRegistry;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.webview.JsCommonApi;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewRoleHolder;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * 注册 infoDetail 模块的运行时依赖。
 */
public class WebBridgeInitializer {

    public static void init(Context context) {
        registerWebCallbacks();
        registerMainActivityCheck();
        registerMainFunctions();
    }

    private static void registerMainFunctions() {
        // 提供工具函数
        InfoDetailRegistry.setFunctionProvider(new InfoDetailRegistry.HomePageFunctionProvider() {
            // The lookup result comes from the FragmentFactory singleton's button table for that
            // game.
            @Override
            public HomePageFunction getHomePageFunction(int gameId, int buttonId) {
                // gameId and buttonId are passed unchanged to the button-id lookup.
                return FragmentFactory.getInstance().getFunctionByButtonId(gameId, buttonId);
            }
        });

    }

    private static void registerWebCallbacks() {
        // 提供按类型打开 WebView 的回调
        InfoDetailRegistry.setDelegate(new InfoDetailRegistry.InfoDetailDelegate() {
            @Override
            public void attachFragment(BaseFragment fragment) {
                // Only WebViewFragment instances are refreshed; any other fragment, or null, is
                // ignored because instanceof is false for null.
                if (fragment instanceof WebViewFragment) {
                    ((WebViewFragment) fragment).refreshData();
                }
            }

            @Override
            public HashMap<String, Object> createJsParams(Activity activity, WebView webViewContent) {
                // Each call builds a new JsCommonApi bound to this web view and to the role that
                // is current at call time, and the map exposes it under the key JsCommonApi.
                WebViewRoleHolder roleHolder = new WebViewRoleHolder();
                roleHolder.activity = activity;
                roleHolder.role = AccountMgr.getInstance().getCurrentRole();

                JsCommonApi jsCommonApi = new JsCommonApi(webViewContent);
                jsCommonApi.initWrapper(roleHolder);

                HashMap<String, Object> map = new HashMap<>();
                map.put("JsCommonApi", jsCommonApi);
                return map;
            }

            @Override
            public void notifyEvent(String url, int gameId) {
                // Cookies for the url are synced for the given game id.
                WebViewUtil.syncCookies(url, gameId);
            }

            @Override
            public Bundle createBundle(int gameId, String title, int type, String url, BaseContentFragment fragment) {
                // Returns the Bundle from buildFragmentArgs, which also receives the fragment.
                return WebViewUtil.buildFragmentArgs(gameId, title, type, url, fragment);
            }

        });
    }

    private static void registerMainActivityCheck() {
        // 提供 MainActivity 检查
        InfoDetailRegistry.setChecker(new InfoDetailRegistry.GuideChecker() {
            @Override
            public boolean isAvailable(Context context) {
                // Both checks give the same answer: true only when the context is a MainActivity,
                // so an application context or any other activity gives false.
                return context instanceof MainActivity;
            }

            @Override
            public boolean needsRefresh(Context context) {
                return context instanceof MainActivity;
            }
        });
    }
}
