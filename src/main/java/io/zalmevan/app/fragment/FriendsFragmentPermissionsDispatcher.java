/*
 * Drives the contacts-reading permission for a FriendsFragment by choosing between showing
 * contacts, asking the fragment to explain, or requesting the permission. The fragment must
 * forward its permission result to onRequestPermissionsResult. That method matches request code 3
 * and maps the answer to showContacts, onContactsDenied or onContactsNeverAskAgain. The nested
 * request object lets a rationale dialog later continue or abandon the request.
 */
package io.zalmevan.app.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FriendsFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWCONTACTS = new String[]{"android.permission.READ_CONTACTS"};
    /**
     * The request code that routes the permission result back to showContacts.
     */
    private static final int REQUEST_SHOWCONTACTS = 3;

    private FriendsFragmentPermissionsDispatcher() {
    }

    /**
     * The order of checks matters. A permission that is already held skips all prompts, and the
     * rationale check comes before the system request, so the user sees the explanation first.
     */
    static void showContactsWithCheck(FriendsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
            target.showContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
            target.showRationaleForContact(new FriendsFragmentPermissionsDispatcher.ShowContactsPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCONTACTS, REQUEST_SHOWCONTACTS);
        }

    }

    static void onRequestPermissionsResult(FriendsFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCONTACTS:
                // When the app targets an SDK below 23, the grant array is not relied on. If the
                // permission is still missing, the result counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
                    target.onContactsDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showContacts();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
                    target.onContactsNeverAskAgain();
                } else {
                    target.onContactsDenied();
                }
            // Only REQUEST_SHOWCONTACTS is handled; every other code is ignored.
            default:
        }
    }

    /**
     * Holds the fragment weakly, so a rationale dialog left open does not keep it alive. Once the
     * fragment is collected, proceed and cancel do nothing.
     */
    private static final class ShowContactsPermissionRequest implements PermissionRequest {
        private final WeakReference<FriendsFragment> weakTarget;

        private ShowContactsPermissionRequest(FriendsFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FriendsFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(PERMISSION_SHOWCONTACTS, REQUEST_SHOWCONTACTS);
            }

        }

        @Override
        public void cancel() {
            FriendsFragment target = this.weakTarget.get();
            if (target != null) {
                target.onContactsDenied();
            }

        }
    }
}
