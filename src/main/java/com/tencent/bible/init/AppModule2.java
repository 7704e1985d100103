/*
 * Base for startup modules; every hook is empty, so a subclass overrides only the application
 * events it needs.
 */
package com.tencent.bible.init;

import android.app.Application;
import android.content.res.Configuration;

public abstract class AppModule2 {
    public void onCreate(Application app) {
    }

    public void onTerminate(Application app) {
    }

    public void onTrimMemory(Application app, int level) {
    }

    public void onConfigurationChanged(Application app, Configuration newConf) {
    }
}
