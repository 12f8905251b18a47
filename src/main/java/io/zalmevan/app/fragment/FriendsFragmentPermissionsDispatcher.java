package io.zalmevan.app.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Wraps the READ_CONTACTS runtime permission flow around FriendsFragment.showContacts.
 */
final class FriendsFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWCONTACTS = new String[]{"android.permission.READ_CONTACTS"};
    /**
     * Request code 3 must match the literal used in requestPermissions and in the result switch;
     * changing one alone breaks the result routing.
     */
    private static final int REQUEST_SHOWCONTACTS = 3;

    private FriendsFragmentPermissionsDispatcher() {
    }

    static void showContactsWithCheck(FriendsFragment target) {
        // Already granted: show contacts immediately without prompting.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
            target.showContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
            // The rationale gets a request object, so the fragment decides whether to proceed or
            // cancel.
            target.showRationaleForContact(new FriendsFragmentPermissionsDispatcher.ShowContactsPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCONTACTS, 3);
        }

    }

    static void onRequestPermissionsResult(FriendsFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // Below target SDK 23 grantResults can't be trusted, so the actual permission
                // state is checked instead.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
                    target.onCameraDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showContacts();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
            // Only request code 3 is handled; every other code is ignored.
            default:
        }
    }

    private static final class ShowContactsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a destroyed fragment alive;
         * proceed and cancel do nothing once it is collected.
         */
        private final WeakReference<FriendsFragment> weakTarget;

        private ShowContactsPermissionRequest(FriendsFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FriendsFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(PERMISSION_SHOWCONTACTS, 3);
            }

        }

        @Override
        public void cancel() {
            FriendsFragment target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }

        }
    }
}
