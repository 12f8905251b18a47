/*
 * Fills a recommendation row's view holder with its title, description, picture and action button,
 * and routes taps on the action button to onActionClick. The action button is stored on the holder
 * and also kept here as actionView, so unbind can remove its listener. unbind nulls every holder
 * field and throws if the binding was already cleared.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.R;

/**
 * Binds a recommendation row and wires its invite button.
 */
public class FriendsFragment$RecommendationsSection$ViewHolder_ViewBinding<T extends FriendsFragment.RecommendationsSection.ViewHolder> implements Unbinder {
  protected T target;

  private View actionView;

  @UiThread
  public FriendsFragment$RecommendationsSection$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_row_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_row_description, "field 'mDescription'", TextView.class);
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.image_row_picture, "field 'mPicture'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.button_row_action, "field 'mActionButton' and method 'onActionClick'");
    // castView throws unless the found view is an ImageButton, and this same view then receives
    // the click listener below.
    target.mActionButton = Utils.castView(view, R.id.button_row_action, "field 'mActionButton'", ImageButton.class);
    actionView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mDescription = null;
    target.mPicture = null;
    target.mActionButton = null;

    // Clearing the listener drops its reference to target before the binding lets go of the view.
    actionView.setOnClickListener(null);
    actionView = null;

    this.target = null;
  }
}
