package com.tencent.gamehelper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Runs BaseFragment's permission flows: when the permissions are held the fragment's action runs
 * (onRequestCamera, ...); when a reason is due the fragment shows it and the PermissionRequest
 * it gets asks again or reports the refusal; otherwise the system is asked, and onRequestResult
 * hands the answer back. Request codes 3004 to 3007 belong to these flows.
 */
final class PermissionRequester {

    private static final int CAMERA = 3004;
    private static final int LOCATION = 3005;
    private static final int STORAGE = 3006;
    private static final int CALENDAR = 3007;

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private PermissionRequester() {
    }

    static void requestCamera(BaseFragment fragment) {
        if (hasPermissions(fragment, CAMERA_PERMISSIONS)) {
            fragment.onRequestCamera();
        } else if (shouldShowRationale(fragment, CAMERA_PERMISSIONS)) {
            fragment.onCameraShowRationale(new Request(fragment, CAMERA_PERMISSIONS, CAMERA));
        } else {
            fragment.requestPermissions(CAMERA_PERMISSIONS, CAMERA);
        }
    }

    static void requestLocation(BaseFragment fragment) {
        if (hasPermissions(fragment, LOCATION_PERMISSIONS)) {
            fragment.onRequestLocation();
        } else if (shouldShowRationale(fragment, LOCATION_PERMISSIONS)) {
            fragment.showLocationRationale(new Request(fragment, LOCATION_PERMISSIONS, LOCATION));
        } else {
            fragment.requestPermissions(LOCATION_PERMISSIONS, LOCATION);
        }
    }

    static void requestStorage(BaseFragment fragment) {
        if (hasPermissions(fragment, STORAGE_PERMISSIONS)) {
            fragment.onRequestStorage();
        } else if (shouldShowRationale(fragment, STORAGE_PERMISSIONS)) {
            fragment.showStorageRationale(new Request(fragment, STORAGE_PERMISSIONS, STORAGE));
        } else {
            fragment.requestPermissions(STORAGE_PERMISSIONS, STORAGE);
        }
    }

    static void requestCalendar(BaseFragment fragment) {
        if (hasPermissions(fragment, CALENDAR_PERMISSIONS)) {
            fragment.onRequestCalendar();
        } else {
            fragment.requestPermissions(CALENDAR_PERMISSIONS, CALENDAR);
        }
    }

    /** Other request codes are left alone. */
    static void onRequestResult(BaseFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA:
                if (granted(grantResults)) {
                    fragment.onRequestCamera();
                } else if (!shouldShowRationale(fragment, CAMERA_PERMISSIONS)) {
                    fragment.onCameraNeverAsk();
                } else {
                    fragment.onCameraPermDenied();
                }
                break;
            case LOCATION:
                if (granted(grantResults)) {
                    fragment.onRequestLocation();
                } else if (!shouldShowRationale(fragment, LOCATION_PERMISSIONS)) {
                    fragment.onLocationNeverAsk();
                } else {
                    fragment.onLocationPermDenied();
                }
                break;
            case STORAGE:
                if (granted(grantResults)) {
                    fragment.onRequestStorage();
                } else if (!shouldShowRationale(fragment, STORAGE_PERMISSIONS)) {
                    fragment.onWriteExternalStorageDenied();
                } else {
                    fragment.onWriteStoragePermDenied();
                }
                break;
            case CALENDAR:
                if (granted(grantResults)) {
                    fragment.onRequestCalendar();
                } else if (!shouldShowRationale(fragment, CALENDAR_PERMISSIONS)) {
                    fragment.onCalendarNeverAsk();
                } else {
                    fragment.onCalendarPermDenied();
                }
                break;
            default:
                break;
        }
    }

    private static boolean hasPermissions(BaseFragment fragment, String[] permissions) {
        Context context = fragment.getContext();
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(BaseFragment fragment, String[] permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /** True only for a non-empty answer that grants every permission. */
    private static boolean granted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The answer to a shown reason; the fragment is held weakly. */
    private static final class Request implements PermissionRequest {
        private final WeakReference<BaseFragment> fragmentRef;
        private final String[] permissions;
        private final int requestCode;

        Request(BaseFragment fragment, String[] permissions, int requestCode) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void cancel() {
            BaseFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            onRequestResult(fragment, requestCode, new int[]{PackageManager.PERMISSION_DENIED});
        }
    }
}
