/*
 * Binds EditProfileFragment's views from an inflated layout and releases them later; the fragment
 * creates it through ButterKnife.bind in onCreateView and calls unbind in onDestroyView. The
 * constructor finds each required view by id, failing with the given field description if one is
 * missing or of the wrong type, and wires the picture's click to onActionClick. unbind nulls those
 * fields and the listener.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.R;

public class EditProfileFragment_ViewBinding<T extends EditProfileFragment> implements Unbinder {
  protected T target;

  private View mPictureView;

  @UiThread

  public EditProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The picture view is kept in mPictureView so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.edit_picture, "field 'mPicture' and method 'onActionClick'");
    target.mPicture = Utils.castView(view, R.id.edit_picture, "field 'mPicture'", CircleImageView.class);
    mPictureView = view;
    // The debouncing listener drops clicks that follow too closely, so a quick double tap calls
    // onActionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionClick();
      }
    });
    target.mFirstNameLayout = Utils.findRequiredViewAsType(source, R.id.edit_first_name_layout, "field 'mFirstNameLayout'", TextInputLayout.class);
    target.mLastNameLayout = Utils.findRequiredViewAsType(source, R.id.edit_last_name_layout, "field 'mLastNameLayout'", TextInputLayout.class);
    target.mDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.edit_description_layout, "field 'mDescriptionLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPicture = null;
    target.mFirstNameLayout = null;
    target.mLastNameLayout = null;
    target.mDescriptionLayout = null;

    mPictureView.setOnClickListener(null);
    mPictureView = null;

    this.target = null;
  }
}
