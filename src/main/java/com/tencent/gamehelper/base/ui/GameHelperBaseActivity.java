/*
 * Base activity that adds touch dispatch which swallows errors, toast and progress-dialog helpers,
 * permission callbacks, skin-aware resources, and startup hooks read from UiHooksHolder. onCreate
 * checks the shared redirect and error hooks before calling initContent, which is where
 * super.onCreate runs. Permission requests go from the requestXPermission methods to
 * PermissionHelper, come back through onRequestPermissionsResult, and end in overridable onX hooks
 * whose defaults show dialogs or toasts. The progress methods all post to the UI thread and share
 * the single mProgressDialog field.
 */
package com.tencent.gamehelper.base.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tencent.bible.app.LifecycleActivity;
import com.tencent.bible.utils.ActivityCleanup;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.PermissionDialogs;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Arrays;

import permissions.dispatcher.PermissionRequest;

public class GameHelperBaseActivity extends LifecycleActivity {
    private static final String TAG = "GameHelperBaseActivity";

    private TGTProgressDialog mProgressDialog;
    protected View mNavSplitView;

    /**
     * Optional observer that sees every touch event before normal dispatch.
     */
    private View.OnTouchListener mOnTouchListener = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != mOnTouchListener) {
            // Called with a null view and its return value ignored, so the listener can watch
            // events but cannot consume them.
            mOnTouchListener.onTouch(null, ev);
        }
        boolean ret = false;
        // Exceptions from normal dispatch are swallowed, and the event is then reported as not
        // handled.
        try {
            ret = super.dispatchTouchEvent(ev);
        }catch(Exception e){
        }
        return ret;
    }

    public void setOnTouchListener(View.OnTouchListener l) {
        mOnTouchListener = l;
    }

    /**
     * Resolves the string through the overridden getResources, so skin resources take priority
     * when they are present.
     */
    protected void showToast(int resId) {
        showToast(getResources().getString(resId));
    }

    protected void showToast(String info) {
        // Failures while showing the toast are swallowed, so they do not reach the caller.
        try {
            TGTToast.showToast(this,info, Toast.LENGTH_SHORT);
        }catch(Throwable e){
        }
    }

    protected void showToastCenter(String info) {
        try {
            TGTToast.showToastCenter(this, info, Toast.LENGTH_LONG);
        }catch(Throwable e){
        }
    }

    public void showProgress(String msg) {
        // A null message falls back to the default wait text.
        final String text = msg == null ? "请稍后..." : msg;
        runOnUiThread(new Runnable() {
            public void run() {
                // Does nothing while a dialog is already showing, so repeated calls keep the first
                // message; setProgressTips changes the text of a showing dialog.
                if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                    try {
                        hideProgress();
                        mProgressDialog = TGTProgressDialog.show(GameHelperBaseActivity.this, text);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Changes the text only of a dialog that is already showing; otherwise the call has no effect.
     */
    public void setProgressTips(final String tips){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.setProgressTips(tips);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Applies only to the dialog that exists when the runnable runs. A dialog created later by
     * showProgress does not get this listener.
     */
    public void setOnProgressDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.setOnDismissListener(onDismissListener);
                }
            }
        });
    }

    /**
     * Dismisses the dialog but keeps the reference, so isShowingProgress afterwards reads the
     * dialog's own showing state.
     */
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected boolean isShowingProgress() {
        return (mProgressDialog != null && mProgressDialog.isShowing());
    }

    /**
     * Set in onDestroy; it is volatile so that threads other than the UI thread see the change.
     */
    private volatile boolean destroyed;

    /**
     * Also returns true once finish has been called, before onDestroy has run.
     */
    public boolean isDestroyed_() {
        return destroyed || isFinishing();
    }

    /**
     * Reports the system's answer only while onRequestPermissionsResult is running; at every other
     * time it returns true.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        boolean shouldShow = super.shouldShowRequestPermissionRationale(permission);
        Log.d("PermissionDispatcher", "shouldShowRequestPermissionRationale super:" + shouldShow);
        if (!isInOnRequestPermissionsResulting) {
            shouldShow = true;
        }
        Log.d("PermissionDispatcher", "shouldShowRequestPermissionRationale return :" + shouldShow);
        return shouldShow;
    }

    /**
     * 适配权限
     */
    protected boolean isInOnRequestPermissionsResulting = false;

    /**
     * This and the three request methods below only log and forward to the matching granted hook.
     */
    void requestCamara() {
        TLog.i(TAG, "requestCamara");
        onCameraPermissionGot();
    }

    void requestLocation() {
        TLog.i(TAG, "requestLocation");
        onLocationPermissionGot();
    }

    void requestWriteExternalStorage() {
        TLog.i(TAG, "requestWriteExternalStorage");
        onAccessExtStoragePermissionGot();
    }

    void requestCalendar() {
        TLog.i(TAG, "requestCalendar");
        onCalendarPermissionGot();
    }

    public void onCameraNeverAsk() {
        TLog.i(TAG, "onCameraNeverAsk");
        onCameraPermissionDeniedForever();
    }

    /**
     * Shows the settings guide dialog and then calls onLocationPermissionDeniedForever, whose
     * default also shows a toast and finishes the activity.
     */
    public void locationPermNeverAsk() {
        TLog.i(TAG, "locationPermNeverAsk");
        PermissionDialogs.showSettingsGuideDialog(this, "定位");
        onLocationPermissionDeniedForever();
    }

    /**
     * Routes to onAccessExtStoragePermissionDeniedForever, so by default it shows the storage
     * denied dialog.
     */
    public void writeExternalStorageDenied() {
        TLog.i(TAG, "writeExternalStorageDenied");
        PermissionDialogs.doNothing();
        onAccessExtStoragePermissionDeniedForever();
    }

    /**
     * Each plain denial calls PermissionDialogs.doNothing and then its overridable denied hook.
     */
    public void cameraPermDenied() {
        TLog.i(TAG, "cameraPermDenied");
        PermissionDialogs.doNothing();
        onCameraPermissionDenied();
    }

    public void locationPermDenied() {
        TLog.i(TAG, "locationPermDenied");
        PermissionDialogs.doNothing();
        onLocationPermissionDenied();
    }

    public void writeStoragePermDenied() {
        TLog.i(TAG, "writeStoragePermDenied");
        PermissionDialogs.doNothing();
        onAccessExtStoragePermissionDenied();
    }

    public void calendarPermDenied() {
        TLog.i(TAG, "calendarPermDenied");
        PermissionDialogs.doNothing();
        onCalendarPermissionDenied();
    }

    public void cameraPermShowRationale(PermissionRequest callback) {
        TLog.i(TAG, "cameraPermShowRationale");
        showCameraRationalDialog(callback);
    }

    /**
     * Asks for camera and storage together. The user's choice in the dialog either proceeds with
     * or cancels the pending PermissionRequest.
     */
    public void showCameraRationalDialog(final PermissionRequest callback) {
        PermissionDialogs.showRationaleDialog(this, "相机、存储",
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                getResources().getString(BaseUiResources.BaseStrings.permission_rationa_camera_text), new PermissionDialogs.PermissionCallback() {
                    @Override
                    public void onAllowed() {
                        callback.proceed();
                    }

                    @Override
                    public void onDenied() {
                        callback.cancel();
                    }
                });
    }

    public void locationShowRationale(PermissionRequest cb) {
        TLog.i(TAG, "locationShowRationale");
        showRationale(cb, "位置");
    }

    /**
     * Follows the same pattern as the camera rationale, but covers storage alone and uses the
     * storage rationale text.
     */
    public void writeExternalStorageShowRationale(final PermissionRequest callback) {
        TLog.i(TAG, "locationShowRationale");
        PermissionDialogs.showRationaleDialog(this, "存储", new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                getResources().getString(BaseUiResources.BaseStrings.permission_rationa_storage_text), new PermissionDialogs.PermissionCallback() {
                    @Override
                    public void onAllowed() {
                        callback.proceed();
                    }

                    @Override
                    public void onDenied() {
                        callback.cancel();
                    }
                });
    }

    public void calendarShowRationale(PermissionRequest cb) {
        TLog.i(TAG, "calendarShowRationale");
        showRationale(cb, "日历");
    }

    /**
     * Each request goes through PermissionHelper, and its result comes back through
     * onRequestPermissionsResult.
     */
    public void requestCameraPermission() {
        PermissionHelper.requestCameraPermission(this);
    }

    public void requestLocationPermission() {
        PermissionHelper.requestLocationPermission(this);
    }

    public void requestAccessExtStoragePermission() {
        PermissionHelper.requestStoragePermission(this);
    }

    public void requestCalendarPermission() {
        PermissionHelper.requestCalendarPermission(this);
    }

    /**
     * The empty granted and denied hooks are meant for subclasses to override.
     */
    public void onCameraPermissionGot() {
    }

    public void onLocationPermissionGot() {
    }

    public void onAccessExtStoragePermissionGot() {
    }

    public void onCameraPermissionDenied() {
    }

    /**
     * Fills the never-ask format string with a description of the permissions, here the camera and
     * storage wording.
     */
    public void onCameraPermissionDeniedForever() {
        PermissionDialogs.showDeniedDialog(this, "相机、存储", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                String.format(getResources().getString(BaseUiResources.BaseStrings.permission_neverask_text), "相机和存储权限"));
    }

    public void onLocationPermissionDenied() {
        PermissionDialogs.showSettingsGuideToast(this, "位置");
    }

    /**
     * In the never-ask location case, the default shows a settings toast and finishes the
     * activity, so a subclass that can work without location has to override this.
     */
    public void onLocationPermissionDeniedForever() {
        PermissionDialogs.showSettingsGuideToastAndFinish(this, "位置");
    }

    public void onCalendarPermissionGot() {
    }

    public void onCalendarPermissionDenied() {
    }

    public void onCalendarPermissionDeniedForever() {
        PermissionDialogs.showDeniedDialog(this, "日历",
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                String.format(getResources().getString(BaseUiResources.BaseStrings.permission_neverask_text), "日历权限"));
    }

    public void onAccessExtStoragePermissionDenied() {
    }

    public void onAccessExtStoragePermissionDeniedForever() {
        PermissionDialogs.showDeniedDialog(this, "存储",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                String.format(getResources().getString(BaseUiResources.BaseStrings.permission_neverask_text), "存储权限"));
    }

    /**
     * Shared by the location and calendar rationales; the choice in the dialog proceeds with or
     * cancels the request.
     */
    private void showRationale(final PermissionRequest callback, String text) {
        PermissionDialogs.showPermissionRationale(this, text, new PermissionDialogs.PermissionCallback() {
            @Override
            public void onAllowed() {
                callback.proceed();
            }

            @Override
            public void onDenied() {
                callback.cancel();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        // The flag brackets the super call and PermissionHelper's dispatch, so
        // shouldShowRequestPermissionRationale returns the real system value only during that
        // window.
        isInOnRequestPermissionsResulting = true;
        TLog.i(TAG, "onRequestPermissionResult " + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults));
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
        isInOnRequestPermissionsResulting = false;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops the support library's saved fragment state, so no fragments are recreated from the
        // previous instance.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        UiHooks.LifecycleCallback lifecycleCallback = UiHooksHolder.getInstance().getLifecycleCallback();
        if (lifecycleCallback != null) {
            lifecycleCallback.onActivityDestroyed(this);
        }

        UiHooks.ActivityRedirect redirect = UiHooksHolder.getInstance().getRedirect();
        // The (Context) cast selects the Context overload of shouldRedirect. Recovery runs only
        // when a redirect hook exists, that hook returns false, and the error handler's tryRecover
        // returns true.
        if (redirect != null && !redirect.shouldRedirect((Context) this)) {
            UiHooks.ErrorHandler handler = UiHooksHolder.getInstance().getErrorHandler();
            if (handler != null && handler.tryRecover(this)) {
                // super.onCreate still has to run, through initContent, before finishing; the
                // framework requires every activity's onCreate to call through to it.
                initContent(savedInstanceState);

                finish();
                try {
                    // Also finishes the activities below this one in the same task where that is
                    // supported; any Throwable is ignored.
                    finishAffinity();
                } catch (Throwable ex) {
                    // 忽略
                }
                // Relaunches the app's launch activity, or the redirect target when the package
                // has no launch intent. The three flags start it in a new, cleared task.
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                if (intent == null) {
                    intent = new Intent(this, redirect.getRedirectTarget());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return;
            }
        }

        // On the normal path, a RuntimeException from initContent goes to the error handler, and
        // it is swallowed when no handler is set.
        try {
            initContent(savedInstanceState);
        } catch (RuntimeException e) {
            UiHooks.ErrorHandler handler = UiHooksHolder.getInstance().getErrorHandler();
            if (handler != null) {
                handler.handleError(e, this);
            }
        }
    }

    @Override
    protected void onResume() {
        // Makes any remaining progress dialog cancelable again before the activity resumes.
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(true);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so isDestroyed_ becomes true only after the framework's
        // teardown has run.
        destroyed = true;

        ActivityCleanup.cleanup(this);
    }

    /**
     * Subclasses that override this must call through to it, because this is where the framework's
     * onCreate runs.
     */
    protected void initContent(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Prefers the skin manager's resources. If it throws, the Throwable is logged; both then and
     * when it returns null, the default resources are used.
     */
    @Override
    public Resources getResources() {
        Resources res = null;

        try {
            res = com.tencent.bible.skin.SkinManager.getInstance().getSkinResources();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return res == null ? super.getResources() : res;
    }
}
