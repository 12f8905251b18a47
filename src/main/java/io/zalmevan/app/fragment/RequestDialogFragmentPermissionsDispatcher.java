/*
 * Runs RequestDialogFragment.showCamera only when both camera and external storage access are
 * held. Otherwise it requests both under code 5 and routes the answer to showCamera,
 * onCameraDenied or onCameraNeverAskAgain.
 */
package io.zalmevan.app.fragment;

import permissions.dispatcher.PermissionUtils;

final class RequestDialogFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 5;

  private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private RequestDialogFragmentPermissionsDispatcher() {
  }

  static void showCameraWithCheck(RequestDialogFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void onRequestPermissionsResult(RequestDialogFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      // For apps targeting below API 23, the current permission state is checked directly instead
      // of the grant results.
      if(PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)){
        target.onCameraDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCAMERA)) {
        target.onCameraNeverAskAgain();
      } else {
        target.onCameraDenied();
      }
      break;
      default:
      break;
    }
  }
}
