/*
 * Registers the information-detail activity under the route key infodetail, with a new
 * RouteMatcher whose aliases are null.
 */
package com.tencent.bible.router.ui;

import android.content.Context;

import com.tencent.bible.router.RouteMatcher;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;

public final class InformationRoutes {
    public static final void registerRoutes(Context context) {
        RouteMatcher infoDetailMatcher = new RouteMatcher();
        infoDetailMatcher.setAliases(null);
        infoDetailMatcher.setIntExtras("information_comment_amount".split(","));
        // The comma string splits into two keys, information_detail_type and game_ID, both given
        // to setLongExtras.
        infoDetailMatcher.setLongExtras("information_detail_type,game_ID".split(","));
        Router.registerActivity("infodetail", InformationDetailActivity.class, infoDetailMatcher);
    }
}
