/*
 * Holds three process-wide hooks (InfoDetailDelegate, GuideChecker and HomePageFunctionProvider)
 * in static fields that other code installs with setters and reads with getters. Each field starts
 * as null and keeps only the last value set, so every getter returns null until something is
 * registered and callers have to check. The fields are plain statics with no locking.
 */
package com.tencent.gamehelper.infodetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class InfoDetailRegistry {

    private static InfoDetailDelegate delegate;
    private static GuideChecker checker;
    private static HomePageFunctionProvider functionProvider;

    public interface InfoDetailDelegate {
        void attachFragment(BaseFragment f);

        Bundle createBundle(int gameId, String title, int type,
                            String url, BaseContentFragment fragment);

        HashMap<String, Object> createJsParams(Activity activity, WebView webView);

        void notifyEvent(String name, int param);
    }

    public interface GuideChecker {
        boolean isAvailable(Context context);
        boolean needsRefresh(Context context);
    }

    public interface HomePageFunctionProvider {
        HomePageFunction getHomePageFunction(int gameId, int buttonId);
    }

    /**
     * A new delegate replaces any earlier one, and passing null clears the slot.
     */
    public static void setDelegate(InfoDetailDelegate d) { delegate = d; }
    public static InfoDetailDelegate getDelegate() { return delegate; }

    /**
     * The same replace-or-clear rule holds for the checker.
     */
    public static void setChecker(GuideChecker c) { checker = c; }
    public static GuideChecker getChecker() { return checker; }

    /**
     * The same replace-or-clear rule holds for the function provider.
     */
    public static void setFunctionProvider(HomePageFunctionProvider p) { functionProvider = p; }
    public static HomePageFunctionProvider getFunctionProvider() { return functionProvider; }
}
