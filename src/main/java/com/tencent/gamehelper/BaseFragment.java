/*
 * A base fragment that gives subclasses a progress dialog, a check for whether the fragment or its
 * host activity is gone, and a set of permission hooks. The progress dialog is shown and cancelled
 * on the UI thread and shared through the progressDialog field. The destroyed flag, set in
 * onDestroy, feeds isDestroyedOrFinishing(), and almost every dialog and request path checks it
 * first. Permission flow starts in the requestXxxSafely methods, which hand this fragment to
 * PermissionRequester, and onRequestPermissionsResult forwards results back to it. The request,
 * never-ask, denied and rationale methods each log, then route either to empty overridable hooks
 * or to PermissionDialogs.
 */
package com.tencent.gamehelper;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.bible.app.LifecycleFragment;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.base.ui.GameHelperBaseActivity;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Arrays;

import permissions.dispatcher.PermissionRequest;

public class BaseFragment
    extends LifecycleFragment
{

     /**
      * Returns null while the fragment has no view, before onCreateView or after its view is
      * destroyed. The cast is unchecked, so asking for the wrong T fails only where the caller
      * assigns the result.
      */
     @Override
     public <T extends View> T findView(int id) {
        View view = this.getView();
        return (view != null) ? (T) view.findViewById(id) : null;
    }
    //本地log
   protected final String logTag = this.getClass().getSimpleName();
    /**
     * Holds the dialog last shown by showProgressDialog. It is kept after cancel(), so a non-null
     * value does not mean the dialog is on screen.
     */
    protected TGTProgressDialog progressDialog;
    /**
     * False from onCreate until onDestroy sets it true. Nothing shown resets it afterwards.
     */
    private boolean destroyed;
    private long fragmentId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destroyed = false;
    }

    /**
     * Does nothing while detached. Any exception while showing is printed and dropped, so callers
     * get no signal that the dialog failed.
     */
    protected void showProgressDialog(final String msg) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // This runs on the UI thread, so the runOnUiThread inside
                        // dismissProgressDialog executes at once rather than being queued. The old
                        // dialog is therefore cancelled before the field is overwritten, and two
                        // calls in a row leave only one dialog visible.
                        BaseFragment.this.dismissProgressDialog();
                        BaseFragment.this.progressDialog = TGTProgressDialog.show(BaseFragment.this.getActivity(), msg);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
        }
    }

    /**
     * Cancels only a dialog that is currently showing. The field is not cleared, and a detached
     * fragment skips the call entirely.
     */
    protected void dismissProgressDialog() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (BaseFragment.this.progressDialog != null && BaseFragment.this.progressDialog.isShowing()) {
                            BaseFragment.this.progressDialog.cancel();
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
        }


    }

    public void showToast(String msg) {
        TGTToast.showToast(this.getActivity(), msg, 0);
    }

    /**
     * Makes any stored dialog cancelable again on resume without checking isShowing().
     */
    public void onResume() {
        super.onResume();
        if (this.progressDialog != null) {
            this.progressDialog.setCancelable(true);
        }

    }

    public void onDestroy() {
        // The flag is set before super.onDestroy(), so code reached during the base class teardown
        // already sees the fragment as destroyed.
        this.destroyed = true;
        super.onDestroy();
    }

    /**
     * Returns true after onDestroy or when detached. Otherwise it asks the host: a
     * GameHelperBaseActivity answers through its own isDestroyed_(), and any other
     * FragmentActivity through isFinishing(). For example, an attached fragment on a plain
     * FragmentActivity that is finishing gets true.
     */
    public boolean isDestroyedOrFinishing() {
        if (this.destroyed) {
            return true;
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                return true;
            } else {
                return activity instanceof GameHelperBaseActivity ? ((GameHelperBaseActivity)activity).isDestroyed_() : activity.isFinishing();
            }
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean isOn() {
        // Always false here unless a subclass overrides it.
        return false;
    }

    /**
     * These four package-private methods log, then run the matching onRequestXxx hook. The storage
     * variant calls onRequestStorage.
     */
    void requestCamera() {
        TLog.i(logTag, "requestCamara");
        onRequestCamera();
    }

    void requestLocation() {
        TLog.i(logTag, "requestLocation");
        onRequestLocation();
    }

    void requestWriteExternalStorage() {
        TLog.i(logTag, "requestWriteExternalStorage");
        onRequestStorage();
    }

    void requestCalendar() {
        TLog.i(logTag, "requestCalendar");
        onRequestCalendar();
    }

    /**
     * 下面是一些具体的业务逻辑
     */
    public void onCameraNeverAsk() {
        // The never-ask handlers only log and show a dialog that points the user at the permission
        // settings.
        TLog.i(logTag, "onCameraNeverAsk");
        showCameraNeverAskDialog();
    }

    public void onLocationNeverAsk() {
        TLog.i(logTag, "locationPermNeverAsk");
        showLocationNeverAskDialog();
    }

    public void onCalendarNeverAsk() {
        TLog.i(logTag, "locationPermNeverAsk");
        showCalendarNeverAskDialog();
    }

    /**
     * Unlike onWriteStoragePermDenied, this shows the storage never-ask dialog instead of calling
     * the onStorageDenied hook.
     */
    public void onWriteExternalStorageDenied() {
        TLog.i(logTag, "writeExternalStorageDenied");
        PermissionDialogs.doNothing();
        showStorageNeverAskDialog();
    }

    /**
     * The camera, calendar and storage denied handlers end in empty hooks by default. Location
     * instead shows its settings toast.
     */
    public void onCameraPermDenied() {
        TLog.i(logTag, "cameraPermDenied");
        PermissionDialogs.doNothing();
        onCameraDenied();
    }

    public void onLocationPermDenied() {
        TLog.i(logTag, "locationPermDenied");
        PermissionDialogs.doNothing();
        showLocationDeniedDialog();
    }

    public void onCalendarPermDenied() {
        TLog.i(logTag, "calendarPermDenied");
        PermissionDialogs.doNothing();
        onCalendarDenied();
    }

    public void onWriteStoragePermDenied() {
        TLog.i(logTag, "writeStoragePermDenied");
        PermissionDialogs.doNothing();
        onStorageDenied();
    }

    /**
     * Camera rationale covers both CAMERA and WRITE_EXTERNAL_STORAGE, matching the two permissions
     * in the dialog below.
     */
    public void onCameraShowRationale(final PermissionRequest request) {
        TLog.i(logTag, "cameraPermShowRationale");
        showCameraRationale(request);
    }

    public void showCameraRationale(final PermissionRequest request) {
        // When the fragment is gone or has no context, no dialog appears and the PermissionRequest
        // is left without proceed() or cancel(). Otherwise, allowing continues the pending system
        // request and denying cancels it.
        if (!isDestroyedOrFinishing() && getContext() != null)
            PermissionDialogs.showRationaleDialog(getContext(), "相机、存储", new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    getContext().getResources().getString(BaseUiResources.BaseStrings.permission_rationa_camera_text), new PermissionDialogs.PermissionCallback() {
                        @Override
                        public void onAllowed() {
                            request.proceed();
                        }

                        @Override
                        public void onDenied() {
                            request.cancel();
                        }
                    });
    }

    public void showLocationRationale(final PermissionRequest request) {
        TLog.i(logTag, "locationShowRationale");
        // Same pattern as the camera rationale, but it asks only for ACCESS_FINE_LOCATION.
        if (!isDestroyedOrFinishing() && getContext() != null)
        PermissionDialogs.showRationaleDialog(getContext(), "位置", new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                getContext().getResources().getString(BaseUiResources.BaseStrings.permission_rationa_location_text), new PermissionDialogs.PermissionCallback() {
                    @Override
                    public void onAllowed() {
                        request.proceed();
                    }

                    @Override
                    public void onDenied() {
                        request.cancel();
                    }
                });
    }

    public void showStorageRationale(final PermissionRequest request) {
        TLog.i(logTag, "locationShowRationale");
        // Asks only for WRITE_EXTERNAL_STORAGE. proceed() or cancel() is called only if the dialog
        // is actually shown.
        if (!isDestroyedOrFinishing() && getContext() != null)
        PermissionDialogs.showRationaleDialog(getContext(), "存储", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                getResources().getString(BaseUiResources.BaseStrings.permission_rationa_storage_text), new PermissionDialogs.PermissionCallback() {
                    @Override
                    public void onAllowed() {
                        request.proceed();
                    }

                    @Override
                    public void onDenied() {
                        request.cancel();
                    }
                });
    }


    /**
     * Each requestXxxSafely method silently skips the request once the fragment or its activity is
     * destroyed or finishing. Otherwise it passes this fragment to PermissionRequester.
     */
    public void requestCameraSafely() {
        if(!isDestroyedOrFinishing()){
            PermissionRequester.requestCamera(this);
        }
    }

    public void requestLocationSafely() {
        if(!isDestroyedOrFinishing()){
            PermissionRequester.requestLocation(this);
        }
    }

    public void requestStorageSafely() {
        if(!isDestroyedOrFinishing()){
            PermissionRequester.requestStorage(this);
        }
    }

    public void requestCalendarSafely() {
        if(!isDestroyedOrFinishing()){
            PermissionRequester.requestCalendar(this);
        }
    }


    //拿到权限之后执行
    public void onRequestCamera() {
    }

    /**
     * These hooks are empty like onRequestCamera. A subclass that overrides none of them gets no
     * action after a grant.
     */
    public void onRequestLocation() {
    }

    public void onRequestCalendar() {
    }

    public void onRequestStorage() {
    }

    //权限被拒了
    public void onCameraDenied() {
    }



    //弹框询问是否去开启权限
    public void showCameraNeverAskDialog() {
        // The localized never-ask text is a format string. Its placeholder is filled with the
        // permission names, and CAMERA plus WRITE_EXTERNAL_STORAGE are passed with it.
        if (!isDestroyedOrFinishing() && getContext() != null)
        PermissionDialogs.showDeniedDialog(getContext(), "相机、存储",
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                String.format(getContext().getResources().getString(BaseUiResources.BaseStrings.permission_neverask_text), "相机和存储权限"));
    }

    public void showLocationDeniedDialog() {
        // Unlike the dialogs, this has no lifecycle or context check and passes getActivity()
        // straight through.
        PermissionDialogs.showSettingsGuideToast(getActivity(), "位置");
    }



    public void showLocationNeverAskDialog() {
        if (!isDestroyedOrFinishing() && getContext() != null)
        PermissionDialogs.showDeniedDialog(getContext(), "位置",
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                String.format(getContext().getResources().getString(BaseUiResources.BaseStrings.permission_neverask_text), "位置权限"));
    }


    /**
     * Empty hook, reached only through onCalendarPermDenied.
     */
    public void onCalendarDenied() {
    }

    public void showCalendarNeverAskDialog() {
        // The calendar dialog names both READ_CALENDAR and WRITE_CALENDAR.
        if (!isDestroyedOrFinishing() && getContext() != null)
        PermissionDialogs.showDeniedDialog(getContext(), "日历",
                new String[]{Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR}, String.format(getContext().getResources().getString(BaseUiResources.BaseStrings.permission_neverask_text), "日历权限"));
    }

    /**
     * Empty hook, reached only through onWriteStoragePermDenied.
     */
    public void onStorageDenied() {
    }

    public void showStorageNeverAskDialog() {
        // Storage never-ask dialog for WRITE_EXTERNAL_STORAGE alone, behind the same lifecycle and
        // context check as the others.
        if (!isDestroyedOrFinishing() && getContext() != null)
        PermissionDialogs.showDeniedDialog(getContext(), "存储",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, String.format(getContext().getResources().getString(BaseUiResources.BaseStrings.permission_neverask_text), "存储权限"));
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        TLog.i(logTag, "onRequestPermissionResult " + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults));
        // super runs first so the support library can dispatch the result to its own handlers.
        // Only requestCode and grantResults, not the permission names, go on to
        // PermissionRequester.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestResult(this, requestCode, grantResults);
    }


    public long getFragmentId() {
        // fragmentId defaults to 0 and is only stored and returned in this class.
        return fragmentId;
    }

    public void setFragmentId(long fragmentId) {
        this.fragmentId = fragmentId;
    }

    @Override
    public void onStop() {

        try {
            // Any exception from the base onStop is printed and swallowed, so the host's stop
            // sequence continues.
            super.onStop();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
