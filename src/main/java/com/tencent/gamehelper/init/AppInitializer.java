/*
 * Runs the app's start-up registrations in one fixed sequence from a single static call: UI
 * dependencies and modules, storage, skin, activity callbacks, share handlers, net scenes, the
 * moment and service registries, web URL handlers and the web bridge.
 */
package com.tencent.gamehelper.init;

import android.content.Context;

import com.tencent.gamehelper.init.share.ShareRegistry;
import com.tencent.gamehelper.init.storage.StorageBootstrap;

/**
 * 应用初始化入口。
 */
public class AppInitializer {

    public static void init(Context context) {
        UiDependencyInitializer.init(context);
        AppModulesInitializer.init(context);
        StorageBootstrap.initStorage(context);
        SkinInitializer.registerSkin();
        ActivityLifecycleWatcher.getInstance().registerActivityCallbacks();
        ShareRegistry.registerShareHandlers(context);
        NetSceneInitializer.init(context);
        MomentInitializer.init();
        ServiceRegistrar.init(context);
        WebUrlHandlerInit.register();
        NoOpInit.init();
        WebBridgeInitializer.init(context);
        // Comes last, so its login listener and delayed report are set up only after every earlier
        // registration has run.
        LoginReportInitializer.init(context);
    }
}
