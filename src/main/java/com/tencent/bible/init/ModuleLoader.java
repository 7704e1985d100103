/*
 * Builds a static list of application modules and sends application events to each of them in load
 * order. loadModules must run before the dispatch methods, because those iterate only modules
 * already added. Modules are created by reflection, so each one needs an accessible no-argument
 * constructor.
 */
package com.tencent.bible.init;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.tencent.gamehelper.homepage.HomePageButtonHandler;
import com.tencent.gamehelper.router.RouterInitializer;
import com.tencent.wegame.map.MapModuleInit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModuleLoader {
    /**
     * Static and only ever appended to; a second loadModules call adds second instances.
     */
    private static ArrayList<AppModule2> modules = new ArrayList<AppModule2>();

    public static void loadModules(Application app) {
        // 模块只在指定的进程加载，进程列表为null时在所有进程加载
        loadModule(app, HomePageButtonHandler.class, null);
        loadModule(app, MapModuleInit.class, null);
        loadModule(app, RouterInitializer.class, null);
    }

    @SuppressWarnings("unchecked")
    private static void loadModule(Application app, Class cls, String[] onProcess) {
        // A class that does not extend AppModule2, or that fails the process check, is skipped
        // silently; reflection failures are printed and skipped.
        if (AppModule2.class.isAssignableFrom(cls)
                && shouldLoad(app, onProcess)) {
            try {
                modules.add((AppModule2) cls.newInstance());
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Checks in order: a null or empty list matches every process, then "all", then "main" in the
     * main process, then an exact process name. For example, {"main"} in a secondary process
     * returns false unless that process is named "main".
     */
    static boolean shouldLoad(Context context, String[] processRequirement) {
        if (processRequirement == null || processRequirement.length == 0) {
            return true;
        }

        List<String> requiredProcess = Arrays.asList(processRequirement);
        if (requiredProcess.contains("all")) {
            return true;
        }

        if (ProcessNameUtil.isMainProcess(context) && requiredProcess.contains("main")) {
            return true;
        }

        String processName = ProcessNameUtil.getProcessName(context);
        if (requiredProcess.contains(processName)) {
            return true;
        }
        return false;
    }

    public static void dispatchCreate(Application app) {
        for (AppModule2 module : modules) {
            module.onCreate(app);
        }
    }

    public static void dispatchTerminate(Application app) {
        for (AppModule2 module : modules) {
            module.onTerminate(app);
        }
    }

    public static void dispatchTrimMemory(Application app, int level) {
        for (AppModule2 module : modules) {
            module.onTrimMemory(app, level);
        }
    }

    /** The system runs low on memory: modules trim as at TRIM_MEMORY_COMPLETE. */
    public static void dispatchLowMemory(Application app) {
        dispatchTrimMemory(app, android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    /**
     * Modules receive the change in load order.
     */
    public static void dispatchConfigurationChanged(Application app, Configuration newConf) {
        for (AppModule2 module : modules) {
            module.onConfigurationChanged(app, newConf);
        }
    }

}
