/*
 * Lets SubmitLongMomentFragment insert a video only once the camera, audio-recording and storage
 * permissions are granted. checkPermissions either proceeds straight away, shows a rationale
 * through the fragment with a PermissionCallback, or asks the system. The fragment's permission
 * result must then be passed to handlePermissionResult, which inserts the video, calls
 * requestCameraPermission, or reports denial.
 */
package com.tencent.gamehelper.ui.moment;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * Request code 2 is used both when asking and in handlePermissionResult. Changing one without the
 * other leaves results unhandled.
 */
final class SubmitLongMomentPermissionHelper {
    /**
     * All three are checked and requested together, so one missing grant blocks the whole video
     * insert.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void checkPermissions(SubmitLongMomentFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSIONS)) {
            target.onInsertVideo();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSIONS)) {
            // The fragment shows the rationale, and the callback then asks again or reports
            // denial.
            target.requestPermissionWithRationale(new PermissionCallback(target));
        } else {
            target.requestPermissions(PERMISSIONS, 2);
        }
    }

    static void handlePermissionResult(SubmitLongMomentFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // For apps targeting below Android M the result array does not reflect the real
                // state, so the actual grants are checked again here.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSIONS)) {
                    target.onCameraPermissionDenied();
                    return;
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onInsertVideo();
                    return;
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSIONS)) {
                    target.requestCameraPermission();
                    return;
                }
                // The request was denied while a rationale is still due.
                target.onCameraPermissionDenied();
                return;
            // Results for other request codes are ignored.
            default:
        }
    }

    /**
     * Holds the fragment weakly so a pending callback does not keep it reachable. If it has been
     * collected, both methods do nothing.
     */
    private static final class PermissionCallback implements PermissionRequest {
        private final WeakReference<SubmitLongMomentFragment> fragmentRef;

        private PermissionCallback(SubmitLongMomentFragment target) {
            this.fragmentRef = new WeakReference(target);
        }


        @Override
        public void proceed() {
            SubmitLongMomentFragment target = this.fragmentRef.get();
            if (target != null) {
                // Asking again with code 2 sends the result back through case 2 of
                // handlePermissionResult.
                target.requestPermissions(SubmitLongMomentPermissionHelper.PERMISSIONS, 2);
            }
        }

        @Override
        public void cancel() {
            SubmitLongMomentFragment target = this.fragmentRef.get();
            if (target != null) {
                target.onCameraPermissionDenied();
            }
        }
    }
}
