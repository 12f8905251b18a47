/*
 * Connects a SummarySection.ViewHolder to the views of its summary row. It looks up the name and
 * description text views and the four action buttons in the row view and stores them in the
 * holder's fields. Each button also gets a debouncing click listener that calls the holder's
 * onActionClick, and its view is kept in a private field so unbind can remove that listener.
 * unbind clears the holder's fields, the listeners and the target, and throws
 * IllegalStateException if it is called a second time.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class ProfileFragment$SummarySection$ViewHolder_ViewBinding<T extends ProfileFragment.SummarySection.ViewHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is what marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Kept apart from the holder's mActionFollow because unbind nulls that field before it removes
   * the listener.
   */
  private View followView;

  private View unfollowView;

  private View inviteView;

  private View unfriendView;

  @UiThread
  public ProfileFragment$SummarySection$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the row has no view with this id or the view is not a TextView; the quoted text
    // names the field in that error.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.text_full_name, "field 'mUsername'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mDescription'", TextView.class);
    // One lookup serves both the field and the click listener, so the error text names both.
    view = Utils.findRequiredView(source, R.id.button_profile_action_follow, "field 'mActionFollow' and method 'onActionClick'");
    target.mActionFollow = Utils.castView(view, R.id.button_profile_action_follow, "field 'mActionFollow'", Button.class);
    followView = view;
    // Debouncing drops a click that arrives before the previous one has been handled, so a fast
    // double tap triggers onActionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method without passing the view, so the holder cannot
        // tell which button was pressed.
        target.onActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_profile_action_unfollow, "field 'mActionUnFollow' and method 'onActionClick'");
    target.mActionUnFollow = Utils.castView(view, R.id.button_profile_action_unfollow, "field 'mActionUnFollow'", Button.class);
    unfollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_profile_action_invite, "field 'mActionInvite' and method 'onActionClick'");
    target.mActionInvite = Utils.castView(view, R.id.button_profile_action_invite, "field 'mActionInvite'", Button.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_profile_action_unfriend, "field 'mActionUnfriend' and method 'onActionClick'");
    target.mActionUnfriend = Utils.castView(view, R.id.button_profile_action_unfriend, "field 'mActionUnfriend'", Button.class);
    unfriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which every field below is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUsername = null;
    target.mDescription = null;
    target.mActionFollow = null;
    target.mActionUnFollow = null;
    target.mActionInvite = null;
    target.mActionUnfriend = null;

    // Listeners are removed through the saved views, because the holder's button fields were
    // nulled just above.
    followView.setOnClickListener(null);
    followView = null;
    unfollowView.setOnClickListener(null);
    unfollowView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    unfriendView.setOnClickListener(null);
    unfriendView = null;

    this.target = null;
  }
}
