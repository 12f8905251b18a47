/*
 * Gates ProfileFragment's camera on the CAMERA and WRITE_EXTERNAL_STORAGE permissions.
 * showCameraWithCheck opens the camera at once when both are held; otherwise it asks the fragment
 * to show a rationale or requests them with code 4. onRequestPermissionsResult, fed the fragment's
 * result, then calls showCamera, onCameraDenied or onCameraNeverAskAgain.
 */
package io.zalmevan.app.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ProfileFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 4;

  private static final String[] PERMISSION_SHOWCAMERA = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private ProfileFragmentPermissionsDispatcher() {
  }

  static void showCameraWithCheck(ProfileFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(ProfileFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      // Below target SDK 23 the grant array is not used; the permissions are checked directly and
      // a missing one counts as denied.
      if((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA))) {
        target.onCameraDenied();
        break;
      }

      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      } else {
        // A refusal after which no rationale should be shown is treated as the user choosing never
        // to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCAMERA)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Passed to showRationaleForCamera so the fragment can resume or abandon the request; the weak
   * reference keeps a pending request from holding the fragment, and both methods do nothing once
   * it has been collected.
   */
  private static final class ShowCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<ProfileFragment> weakTarget;

    private ShowCameraPermissionRequest(ProfileFragment target) {
      this.weakTarget = new WeakReference<ProfileFragment>(target);
    }

    @Override
    public void proceed() {
      ProfileFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      ProfileFragment target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
