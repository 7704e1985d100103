/*
 * Forwards permission events from activities to the PermissionHandler registered in UiHooksHolder,
 * so the real permission logic lives outside this class. Every method looks the handler up on each
 * call and does nothing, or returns 0, when none is registered.
 */
package com.tencent.gamehelper.base.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class PermissionManager {

    private static volatile PermissionManager instance;

    /**
     * Uses double-checked locking. The volatile field makes a fully built instance visible to
     * other threads, and the second null check inside the lock stops two threads from each
     * creating one.
     */
    public static PermissionManager getInstance() {
        if (PermissionManager.instance == null) {
            synchronized (PermissionManager.class) {
                if (PermissionManager.instance == null) {
                    PermissionManager.instance = new PermissionManager();
                }
            }
        }
        return PermissionManager.instance;
    }

    private PermissionManager() {
    }

    /**
     * Java picks the most specific overload, so a FragmentActivity argument lands here and reports
     * onPermissionGranted. A plain Activity reaches the overload below and reports
     * onPermissionRequested instead.
     */
    public void requestPermissions(FragmentActivity fragmentActivity) {
        UiHooks.PermissionHandler permissionHandler = UiHooksHolder.getInstance().getPermissionHandler();
        if (null != permissionHandler) {
            permissionHandler.onPermissionGranted(fragmentActivity);
        }
    }

    public void onPermissionDenied(FragmentActivity fragmentActivity) {
        UiHooks.PermissionHandler permissionHandler = UiHooksHolder.getInstance().getPermissionHandler();
        if (null != permissionHandler) {
            permissionHandler.onPermissionDenied(fragmentActivity);
        }
    }

    public void requestPermissions(Activity activity) {
        UiHooks.PermissionHandler permissionHandler = UiHooksHolder.getInstance().getPermissionHandler();
        if (null != permissionHandler) {
            permissionHandler.onPermissionRequested(activity);
        }
    }

    public int getPermissionState(String permission) {
        UiHooks.PermissionHandler permissionHandler = UiHooksHolder.getInstance().getPermissionHandler();
        return null != permissionHandler ? permissionHandler.getPermissionCode(permission) : 0;
    }
}
