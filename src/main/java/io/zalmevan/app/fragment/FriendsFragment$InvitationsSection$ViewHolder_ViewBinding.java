/*
 * Fills an invitation row's view holder with its title and picture views, and routes taps on the
 * accept and decline buttons to the holder's onAcceptClick and onDeclineClick. Both button views
 * are kept in this binding so unbind can detach their listeners. unbind nulls the holder fields,
 * the listeners and target, and throws if it is called a second time.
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

/**
 * Binds an invitation row and wires its accept and decline buttons.
 */
public class FriendsFragment$InvitationsSection$ViewHolder_ViewBinding<T extends FriendsFragment.InvitationsSection.ViewHolder> implements Unbinder {
  protected T target;

  private View acceptView;

  private View declineView;

  @UiThread
  public FriendsFragment$InvitationsSection$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_row_title, "field 'mTitle'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_row_picture, "field 'mImage'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.button_row_accept, "method 'onAcceptClick'");
    acceptView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not call onAcceptClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_row_decline, "method 'onDeclineClick'");
    declineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeclineClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mImage = null;

    // Removing the listeners drops the references they hold to target, so the buttons do not keep
    // the holder alive.
    acceptView.setOnClickListener(null);
    acceptView = null;
    declineView.setOnClickListener(null);
    declineView = null;

    this.target = null;
  }
}
