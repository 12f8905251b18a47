/*
 * Binds the accepted-row holder's picture and three text fields to their views by id, and releases
 * them again. The constructor looks each view up in the row and stores it on the holder. unbind
 * nulls those fields and the target, so it may run only once per binding.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.R;

public class RequestsFragment$RequestsAcceptedSection$ViewHolder_ViewBinding<T extends RequestsFragment.RequestsAcceptedSection.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RequestsFragment$RequestsAcceptedSection$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a row layout without one of these ids fails here, and the quoted
    // field name appears in the error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_row_picture, "field 'mImage'", CircleImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_row_title, "field 'mTitle'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.text_row_status, "field 'mStatus'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_row_description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mTitle = null;
    target.mStatus = null;
    target.mDescription = null;

    this.target = null;
  }
}
