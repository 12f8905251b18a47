/*
 * Gates AlarmsFragment's playback action behind two runtime permissions: reading external storage
 * and reading phone state. getPlaybackPermissionsWithCheck does one of three things: it runs the
 * action at once, hands the fragment a rationale request it can proceed or cancel, or asks the
 * system directly. The system's answer must be passed back through onRequestPermissionsResult,
 * which routes it to the fragment's granted, denied or never-ask-again callback. Every request
 * uses the same request code, so the result can be matched to this flow.
 */
package io.zalmevan.app.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AlarmsFragmentPermissionsDispatcher {
    private AlarmsFragmentPermissionsDispatcher() {
    }

    /**
     * Request code shared by every requestPermissions call here; onRequestPermissionsResult
     * ignores any other code.
     */
    private static final int REQUEST_GETPLAYBACKPERMISSIONS = 1;

    private static final String[] PERMISSION_GETPLAYBACKPERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /**
     * If both permissions are already held, playback runs directly. If the platform wants a
     * rationale shown (the user denied before without choosing never ask), the fragment gets a
     * request object. Otherwise the system dialog is shown.
     */
    static void getPlaybackPermissionsWithCheck(AlarmsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GETPLAYBACKPERMISSIONS)) {
            target.getPlaybackPermissions();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_GETPLAYBACKPERMISSIONS)) {
            target.showRationaleForPlayback(new GetPlaybackPermissionsPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_GETPLAYBACKPERMISSIONS, REQUEST_GETPLAYBACKPERMISSIONS);
        }
    }

    static void onRequestPermissionsResult(AlarmsFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETPLAYBACKPERMISSIONS:
                // Below target SDK 23 permissions are granted at install time, so grantResults is
                // not consulted; a permission that is still missing counts as denied.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GETPLAYBACKPERMISSIONS)) {
                    target.onPlaybackDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPlaybackPermissions();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_GETPLAYBACKPERMISSIONS)) {
                    target.onPlaybackNeverAskAgain();
                } else {
                    target.onPlaybackDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class GetPlaybackPermissionsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a destroyed fragment alive; proceed and
         * cancel do nothing once it has been collected.
         */
        private final WeakReference<AlarmsFragment> weakTarget;

        private GetPlaybackPermissionsPermissionRequest(AlarmsFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AlarmsFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_GETPLAYBACKPERMISSIONS, REQUEST_GETPLAYBACKPERMISSIONS);
        }

        @Override
        public void cancel() {
            AlarmsFragment target = weakTarget.get();
            if (target == null) return;
            target.onPlaybackDenied();
        }
    }
}
