/*
 * Gates the video picker in SubmitMomentFragment behind camera, microphone and storage
 * permissions. requestCameraPermission either opens the picker at once, lets the fragment show a
 * rationale with a callback, or asks the system with request code 0. The fragment must forward the
 * system result to onRequestPermissionsResult, which opens the picker on a grant and otherwise
 * resets or re-prompts through the fragment.
 */
package com.tencent.gamehelper.ui.moment;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class MomentPermissionHelper {
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds the same three permissions as PERMISSIONS and is checked for request code 1.
     */
    private static final String[] LEGACY_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static GrantableRequest pendingRequest;

    /**
     * If the permissions are already granted, no dialog appears. In the rationale case, the system
     * request waits until the user confirms through the callback's proceed, which reuses request
     * code 0.
     */
    static void requestCameraPermission(final SubmitMomentFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSIONS)) {
            fragment.onPickVideoClick();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), PERMISSIONS)) {
            fragment.requestCameraPermissionsWithCallback(new WeakPermissionCallback(fragment));
        } else {
            fragment.requestPermissions(PERMISSIONS, 0);
        }
    }

    static void onRequestPermissionsResult(SubmitMomentFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // For apps targeting below Android 6.0 the result array is not relied on, so the
                // permissions are checked directly and a missing one resets the fragment.
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSIONS)) {
                    fragment.onPermissionsReset();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.onPickVideoClick();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), PERMISSIONS)) {
                    fragment.requestCameraPermissions();
                } else {
                    fragment.onPermissionsReset();
                }
                break;
            }
            case 1:
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), LEGACY_PERMISSIONS)) {
                    fragment.onPermissionsReset();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), LEGACY_PERMISSIONS)) {
                    fragment.requestCameraPermissions();
                } else {
                    fragment.onPermissionsReset();
                }
                // Cleared after every code-1 result, granted or not.
                pendingRequest = null;
                break;
        }
    }

    /**
     * Holds the fragment weakly so a pending rationale dialog does not keep it alive; once it is
     * collected, proceed and cancel do nothing.
     */
    private static final class WeakPermissionCallback implements PermissionRequest {
        private final WeakReference<SubmitMomentFragment> fragmentRef;

        private WeakPermissionCallback(SubmitMomentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            SubmitMomentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(PERMISSIONS, 0);
            }
        }

        @Override
        public void cancel() {
            SubmitMomentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onPermissionsReset();
            }
        }
    }
}
