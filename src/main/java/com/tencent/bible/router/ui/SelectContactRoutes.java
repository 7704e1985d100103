/*
 * Registers the contact-selection activity under the route key selectContact, using a new
 * RouteMatcher with null aliases and no typed extra keys.
 */
package com.tencent.bible.router.ui;

import android.content.Context;

import com.tencent.bible.router.RouteMatcher;
import com.tencent.gamehelper.ui.chat.SelectContactActivity;

public final class SelectContactRoutes {
    public static final void registerRoutes(Context context) {
        RouteMatcher selectContactMatcher = new RouteMatcher();
        selectContactMatcher.setAliases(null);
        Router.registerActivity("selectContact", SelectContactActivity.class, selectContactMatcher);
    }
}
