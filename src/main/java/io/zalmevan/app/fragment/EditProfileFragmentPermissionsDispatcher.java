/*
 * Runs the runtime-permission flow for the fragment's showCamera, which needs both camera and
 * external-storage write access. showCameraWithCheck calls showCamera when both are held, shows
 * the fragment's rationale when the system says one is due, and otherwise requests them. The
 * fragment forwards its permission results to onRequestPermissionsResult, which ends in
 * showCamera, onCameraDenied or onCameraNeverAskAgain.
 */
package io.zalmevan.app.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class EditProfileFragmentPermissionsDispatcher {
  /**
   * Request code matched in onRequestPermissionsResult; results under any other code are ignored.
   */
  private final static int REQUEST_SHOWCAMERA = 2;

  private final static String[] PERMISSION_SHOWCAMERA = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private EditProfileFragmentPermissionsDispatcher() {
  }

  static void showCameraWithCheck(EditProfileFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(),PERMISSION_SHOWCAMERA )) {
      target.showCamera();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),PERMISSION_SHOWCAMERA)) {
      // The rationale dialog later decides, through proceed or cancel, whether the permissions are
      // requested.
      target.showRationaleForCamera(new EditProfileFragmentShowCameraPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void onRequestPermissionsResult(EditProfileFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
    case REQUEST_SHOWCAMERA:
      // For apps targeting below API 23 the grant array is not relied on; a missing permission is
      // treated as a denial.
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(),PERMISSION_SHOWCAMERA)) {
        target.onCameraDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),PERMISSION_SHOWCAMERA)) {
        target.onCameraNeverAskAgain();
      } else {
        target.onCameraDenied();
      }
      break;
    default:
      break;
    }
  }

  private static final class EditProfileFragmentShowCameraPermissionRequest implements PermissionRequest {
    /**
     * Weak, so a pending rationale dialog does not keep a destroyed fragment alive; once cleared,
     * proceed and cancel do nothing.
     */
    private final WeakReference<EditProfileFragment> weakTarget;

    private EditProfileFragmentShowCameraPermissionRequest(EditProfileFragment target) {
      this.weakTarget = new WeakReference<EditProfileFragment>(target);
    }

    @Override
    public void proceed() {
      EditProfileFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(EditProfileFragmentPermissionsDispatcher.PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      EditProfileFragment target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
