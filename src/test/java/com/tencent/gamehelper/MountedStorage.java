package com.tencent.gamehelper;

import android.os.Environment;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Makes the host a phone whose external storage is mounted, as a phone's is (Robolectric's default
 * is removed): for the start and every test, before the Application is created. Robolectric finds it
 * through META-INF/services.
 */
public class MountedStorage implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
