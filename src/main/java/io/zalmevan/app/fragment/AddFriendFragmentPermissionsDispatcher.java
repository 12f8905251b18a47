/*
 * Gates AddFriendFragment's contact display behind the READ_CONTACTS runtime permission. The
 * fragment calls showContactsWithCheck, which shows contacts at once if the permission is held,
 * and otherwise offers a rationale or requests the permission. The fragment must forward its
 * permission result to onRequestPermissionsResult, which routes to showContacts, onContactsDenied
 * or onContactsNeverAskAgain. On the rationale path the fragment gets a request object, and its
 * proceed or cancel continues the same flow.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

// START GENERATED CODE
final class AddFriendFragmentPermissionsDispatcher {

    private static final String[] PERMISSION_SHOWCONTACTS = new String[]{"android.permission.READ_CONTACTS"};

    /**
     * Request code 0 ties a request made here or in proceed to the REQUEST_SHOWCONTACTS case
     * below, and any other code falls to default and is ignored.
     */
    private static final int REQUEST_SHOWCONTACTS = 0;

    private AddFriendFragmentPermissionsDispatcher() {
    }

    static void showContactsWithCheck(@NonNull AddFriendFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
            target.showContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
            target.showRationaleForContact(new ShowContactsPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCONTACTS, REQUEST_SHOWCONTACTS);
        }
    }

    static void onRequestPermissionsResult(@NonNull AddFriendFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCONTACTS:
                // Below target SDK 23 the grant array is not relied on and the live permission
                // state decides, so a permission that is still missing counts as a plain denial.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
                    target.onContactsDenied();
                    break;
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showContacts();
                } else {
                    // After a refusal, the absence of a rationale means the user chose not to be
                    // asked again, which gets its own callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
                        target.onContactsNeverAskAgain();
                    } else {
                        target.onContactsDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ShowContactsPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so a pending rationale dialog does not keep the fragment alive, and proceed
         * and cancel do nothing once it has been collected.
         */
        private final WeakReference<AddFriendFragment> weakTarget;

        private ShowContactsPermissionRequest(@NonNull AddFriendFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AddFriendFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWCONTACTS, REQUEST_SHOWCONTACTS);
        }

        @Override
        public void cancel() {
            AddFriendFragment target = weakTarget.get();
            if (target == null) return;
            target.onContactsDenied();
        }
    }
}
// END GENERATED CODE
