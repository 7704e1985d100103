/*
 * Registers the single-moment activity under singleMomentActivity; its matcher has null aliases,
 * feedGameId given to setIntExtras and feedId given to setLongExtras.
 */
package com.tencent.bible.router.ui;

import android.content.Context;

import com.tencent.bible.router.RouteMatcher;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

public final class SingleMomentRoutes {
    public static final void registerRoutes(Context context) {
        RouteMatcher singleMomentMatcher = new RouteMatcher();
        singleMomentMatcher.setAliases(null);
        // A string with no comma splits into a one-element array.
        singleMomentMatcher.setIntExtras("feedGameId".split(","));
        singleMomentMatcher.setLongExtras("feedId".split(","));
        Router.registerActivity("singleMomentActivity", SingleMomentActivity.class, singleMomentMatcher);
    }
}
