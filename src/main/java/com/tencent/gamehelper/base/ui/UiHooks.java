/*
 * Holds optional hooks that app code plugs into the shared base UI classes; each one stays null
 * until its setter is called. Callers such as GameHelperBaseActivity read them through the single
 * instance from UiHooksHolder and check for null before using them. View listeners form the only
 * list. Every other field holds one hook, and calling its setter again replaces the previous hook.
 */
package com.tencent.gamehelper.base.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;

public class UiHooks {

    private LifecycleCallback lifecycleCallback;
    private PermissionHandler permissionHandler;
    private ActivityRedirect redirect;
    private ActivityFilter filter;
    private ErrorHandler errorHandler;
    private RemarkProvider remarkProvider;
    private TitleProvider titleProvider;
    /**
     * The field is public and getViewListeners returns the live list, so adding to it directly
     * skips the null and duplicate checks in addViewListener.
     */
    public ArrayList<ViewListener> viewListeners = new ArrayList<ViewListener>();

    public void setLifecycleCallback(LifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    public LifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }

    public PermissionHandler getPermissionHandler() {
        return permissionHandler;
    }

    public void setPermissionHandler(PermissionHandler permissionHandler) {
        this.permissionHandler = permissionHandler;
    }

    public ActivityRedirect getRedirect() {
        return redirect;
    }

    public void setRedirect(ActivityRedirect redirect) {
        this.redirect = redirect;
    }

    public ActivityFilter getFilter() {
        return filter;
    }

    public void setFilter(ActivityFilter filter) {
        this.filter = filter;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public RemarkProvider getRemarkProvider() {
        return remarkProvider;
    }

    public void setRemarkProvider(RemarkProvider remarkProvider) {
        this.remarkProvider = remarkProvider;
    }

    public TitleProvider getTitleProvider() {
        return titleProvider;
    }

    public void setTitleProvider(TitleProvider titleProvider) {
        this.titleProvider = titleProvider;
    }

    public void addViewListener(UiHooks.ViewListener listener) {
        // Ignores null and any listener already present by equals, so adding the same listener
        // twice leaves a single entry.
        if (listener != null && !this.viewListeners.contains(listener)) {
            this.viewListeners.add(listener);
        }
    }

    public ArrayList<ViewListener> getViewListeners() {
        return this.viewListeners;
    }

    public interface LifecycleCallback {
        void onActivityCreated(Activity activity);
        void onActivityResumed(Activity activity, boolean isSwitchForeground);
        void onActivityDestroyed(Activity activity);
    }

    public interface PermissionHandler {
        void onPermissionRequested(Activity activity);
        void onPermissionGranted(FragmentActivity activity);
        void onPermissionDenied(FragmentActivity activity);
        int getPermissionCode(String permissionName);
    }

    /**
     * GameHelperBaseActivity casts itself to Context to call the Context overload, and it uses
     * getRedirectTarget as a fallback launch target.
     */
    public interface ActivityRedirect {
        boolean shouldRedirect(Activity activity);
        boolean shouldRedirect(Context context);
        Class<? extends Activity> getRedirectTarget();
    }

    public interface ActivityFilter {
        boolean accepts(Activity activity);
    }

    /**
     * handleError receives RuntimeExceptions thrown while an activity initialises and may rethrow
     * them. When tryRecover returns true, GameHelperBaseActivity finishes and relaunches the app.
     */
    public interface ErrorHandler {
        void handleError(RuntimeException e, Activity activity) throws RuntimeException;
        boolean tryRecover(Activity activity);
    }

    public interface TitleProvider {
        String getTitle();
    }

    /**
     * Offers two lookups: by user id alone, or by role id within an area.
     */
    public interface RemarkProvider {
        String getRemark(long userId);
        String getRemark(long roleId, String areaId);
    }

    public interface ViewListener {
        void onViewReady(View rootView);
    }
}
