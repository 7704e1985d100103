package com.tencent.common.util;

import android.app.Application;
import android.content.Context;

/**
 * Sets up the in-game helper SDK for the game process. The SDK itself is a host program's part
 * and not in this build: this keeps what it was set up with.
 */
public final class GameSdkHelper {
    private static GameSdkHelper instance;
    private Application application;
    private String dataDir;
    private boolean testEnv;
    private String channel;

    private GameSdkHelper() {
    }

    public static synchronized void setup(Application app) {
        if (instance == null) {
            instance = new GameSdkHelper();
        }
        instance.application = app;
    }

    public static synchronized GameSdkHelper getInstance() {
        if (instance == null) {
            instance = new GameSdkHelper();
        }
        return instance;
    }

    public void init(Context context, String dataDir, boolean testEnv, String channel) {
        this.dataDir = dataDir;
        this.testEnv = testEnv;
        this.channel = channel;
    }
}
