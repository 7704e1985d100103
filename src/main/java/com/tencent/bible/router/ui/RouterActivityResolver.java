package com.tencent.bible.router.ui;

import android.net.Uri;

/** The Activity class of a uri's route, for code that starts it itself. */
public final class RouterActivityResolver {
    private RouterActivityResolver() {
    }

    public static Class<?> resolve(Uri uri) {
        return Router.resolveActivityClass(uri);
    }
}
