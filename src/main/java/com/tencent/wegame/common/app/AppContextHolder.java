package com.tencent.wegame.common.app;

import android.content.Context;

/** The Application context that {@link com.tencent.wegame.common.context.AppContextHolder} holds. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return com.tencent.wegame.common.context.AppContextHolder.getContext();
    }
}
