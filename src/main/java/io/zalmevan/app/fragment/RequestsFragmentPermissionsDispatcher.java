/*
 * Permission flow for RequestsFragment.showCamera, with a rationale step. showCameraWithCheck runs
 * showCamera if camera and storage access are held. If a rationale is due, it passes a request
 * object to showRationaleForCamera; otherwise it asks the system directly under code 6. The
 * fragment's rationale UI then calls proceed, which asks the system, or cancel, which calls
 * onCameraDenied. onRequestPermissionsResult routes the system's answer the same way as the dialog
 * dispatcher.
 */
package io.zalmevan.app.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RequestsFragmentPermissionsDispatcher {
  /**
   * Differs from the code 5 used for RequestDialogFragment, so each dispatcher acts only on its
   * own results.
   */
  private static final int REQUEST_SHOWCAMERA = 6;

  private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private RequestsFragmentPermissionsDispatcher() {
  }

  static void showCameraWithCheck(RequestsFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCAMERA)) {
      target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void onRequestPermissionsResult(RequestsFragment target, int requestCode, int[] grantResults) {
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

  /**
   * Holds the fragment weakly so that a pending rationale UI doesn't keep it alive; once the
   * fragment is collected, proceed and cancel do nothing.
   */
  private static final class ShowCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<RequestsFragment> weakTarget;

    private ShowCameraPermissionRequest(RequestsFragment target) {
      this.weakTarget = new WeakReference<RequestsFragment>(target);
    }

    @Override
    public void proceed() {
      RequestsFragment target = weakTarget.get();
      if (target == null) return;
      // Reuses the same code, so the answer comes back through onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      RequestsFragment target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
