/*
 * Connects a pending-request row holder to its views: four display fields, plus the two action
 * buttons, whose taps call the holder's onActionAcceptClick and onActionDeclineClick. The
 * constructor finds and wires everything. unbind undoes it by nulling the fields and removing both
 * click listeners, and may run only once per binding.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.R;

public class RequestsFragment$RequestsPendingSection$ViewHolder_ViewBinding<T extends RequestsFragment.RequestsPendingSection.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Holds the accept button so unbind can detach its listener; the next field does the same for
   * the decline button.
   */
  private View view2131820776;

  private View view2131820775;

  @UiThread
  public RequestsFragment$RequestsPendingSection$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_row_picture, "field 'mImage'", CircleImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_row_title, "field 'mTitle'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.text_row_status, "field 'mStatus'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_row_description, "field 'mDescription'", TextView.class);
    // The buttons are required lookups too, so a row without either id fails at bind time rather
    // than leaving a tap unhandled.
    view = Utils.findRequiredView(source, R.id.button_row_action_1, "method 'onActionAcceptClick'");
    view2131820776 = view;
    // DebouncingOnClickListener filters repeated taps before calling doClick, which forwards to
    // the holder's accept handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionAcceptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_row_action_2, "method 'onActionDeclineClick'");
    view2131820775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionDeclineClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mTitle = null;
    target.mStatus = null;
    target.mDescription = null;

    // Removing the listeners stops a later tap from reaching a holder whose fields have already
    // been nulled.
    view2131820776.setOnClickListener(null);
    view2131820776 = null;
    view2131820775.setOnClickListener(null);
    view2131820775 = null;

    this.target = null;
  }
}
