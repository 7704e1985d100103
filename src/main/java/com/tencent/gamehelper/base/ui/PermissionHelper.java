/*
 * Runs the runtime-permission flow for four groups (camera plus storage write, fine location,
 * storage write, and calendar read and write) on behalf of GameHelperBaseActivity. Each request
 * method does one of three things: it calls the activity's granted action at once, hands the
 * activity a rationale callback, or asks the system with a fixed request code.
 * onRequestPermissionsResult must receive those same codes to route the answer back to the
 * activity's granted, denied or never-ask methods. The rationale callbacks reuse the same arrays
 * and codes, so a group's array, code and result branch must always change together.
 */
package com.tencent.gamehelper.base.ui;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PermissionHelper {

    /**
     * Camera use also needs external storage write. hasSelfPermissions requires every entry in the
     * array, so holding only CAMERA still counts as not granted.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Makes a three-way choice. If the permissions are already granted, it runs requestCamara
     * directly. If the system says a rationale should be shown, the activity shows it and answers
     * through CameraRationaleCallback. Otherwise it raises the system dialog with code 2004, whose
     * answer arrives in onRequestPermissionsResult.
     */
    static void requestCameraPermission(GameHelperBaseActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity,
                CAMERA_PERMISSIONS)) {
            activity.requestCamara();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity,
                CAMERA_PERMISSIONS)) {
            activity.cameraPermShowRationale(new CameraRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity,
                    CAMERA_PERMISSIONS,
                    2004);
        }
    }

    /**
     * Follows the same flow as the camera request, with code 2005 and requestLocation as the
     * granted action.
     */
    static void requestLocationPermission(GameHelperBaseActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity,
                LOCATION_PERMISSIONS)) {
            activity.requestLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity,
                LOCATION_PERMISSIONS)) {
            activity.locationShowRationale(new LocationRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity,
                    LOCATION_PERMISSIONS,
                    2005);
        }
    }

    /**
     * Follows the same flow with code 2006; the granted action is requestWriteExternalStorage.
     */
    static void requestStoragePermission(GameHelperBaseActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity,
                STORAGE_PERMISSIONS)) {
            activity.requestWriteExternalStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity,
                STORAGE_PERMISSIONS)) {
            activity.writeExternalStorageShowRationale(new StorageRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity,
                    STORAGE_PERMISSIONS,
                    2006);
        }
    }

    /**
     * Follows the same flow with code 2007; the granted action is requestCalendar.
     */
    static void requestCalendarPermission(GameHelperBaseActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity,
                CALENDAR_PERMISSIONS)) {
            activity.requestCalendar();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity,
                CALENDAR_PERMISSIONS)) {
            activity.calendarShowRationale(new CalendarRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity,
                    CALENDAR_PERMISSIONS,
                    2007);
        }
    }

    /**
     * Routes the system's answer by request code; codes other than 2004 to 2007 match no case and
     * are ignored. Branch order matters: the target-SDK check runs first because, for an app
     * targeting below Android M, grantResults are not relied on and the current permission state
     * decides instead.
     */
    static void onRequestPermissionsResult(GameHelperBaseActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2004:
                if ((PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS))) {
                    activity.cameraPermDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestCamara();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.onCameraNeverAsk();
                } else {
                    activity.cameraPermDenied();
                }
                break;
            case 2005:
                if ((PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS))) {
                    activity.locationPermDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                    activity.locationPermNeverAsk();
                } else {
                    activity.locationPermDenied();
                }
                break;
            case 2006:
                if ((PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS))) {
                    activity.writeStoragePermDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestWriteExternalStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    // The never-ask case for storage goes to writeExternalStorageDenied, a
                    // different method from the writeStoragePermDenied used in the other two
                    // denial branches.
                    activity.writeExternalStorageDenied();
                } else {
                    activity.writeStoragePermDenied();
                }
                break;
            // Calendar has no never-ask branch: any denial, including one where the user chose not
            // to be asked again, ends in calendarPermDenied.
            case 2007:
                if ((PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, CALENDAR_PERMISSIONS))) {
                    activity.calendarPermDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestCalendar();
                } else {
                    activity.calendarPermDenied();
                }
                break;
        }
    }

    /**
     * Handed to the activity's rationale UI. proceed re-issues the system request with the same
     * code so the result takes the normal 2007 path, and cancel reports a denial. The activity is
     * held weakly so a pending rationale does not keep a finished activity in memory; if it has
     * been collected, both methods do nothing.
     */
    private static final class CalendarRationaleCallback implements PermissionRequest {

        private final WeakReference<GameHelperBaseActivity> activityRef;

        private CalendarRationaleCallback(GameHelperBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void proceed() {
            GameHelperBaseActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        CALENDAR_PERMISSIONS,
                        2007);
            }
        }
        @Override
        public void cancel() {
            GameHelperBaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.calendarPermDenied();
            }
        }
    }

    /**
     * Storage counterpart of the same pattern: proceed re-requests with code 2006, and cancel
     * calls writeStoragePermDenied.
     */
    private static final class StorageRationaleCallback implements PermissionRequest {

        private final WeakReference<GameHelperBaseActivity> activityRef;

        private StorageRationaleCallback(GameHelperBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            GameHelperBaseActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        STORAGE_PERMISSIONS,
                        2006);
            }
        }

        @Override
        public void cancel() {
            GameHelperBaseActivity activity = activityRef.get();
            if(activity != null) {
                activity.writeStoragePermDenied();
            }
        }
    }

    /**
     * Location counterpart: proceed re-requests with code 2005, and cancel calls
     * locationPermDenied.
     */
    private static final class LocationRationaleCallback implements PermissionRequest {

        private final WeakReference<GameHelperBaseActivity> activityRef;

        private LocationRationaleCallback(GameHelperBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            GameHelperBaseActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        LOCATION_PERMISSIONS,
                        2005);
            }
        }

        @Override
        public void cancel() {
            GameHelperBaseActivity activity = activityRef.get();
            if(activity != null) {
                activity.locationPermDenied();
            }
        }
    }

    /**
     * Camera counterpart: proceed re-requests with code 2004, and cancel calls cameraPermDenied.
     */
    private static final class CameraRationaleCallback implements PermissionRequest {

        private final WeakReference<GameHelperBaseActivity> activityRef;

        private CameraRationaleCallback(GameHelperBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            GameHelperBaseActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        CAMERA_PERMISSIONS,
                        2004);
            }
        }

        @Override
        public void cancel() {
            GameHelperBaseActivity activity = activityRef.get();
            if(activity != null) {
                activity.cameraPermDenied();
            }
        }
    }
}
