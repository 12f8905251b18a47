/*
 * Wires a MainNavigationView to its header views. The constructor looks up the title, avatar and
 * hero views in source, fails if any is absent or of the wrong type, and assigns them to the
 * target's fields. It also attaches a debounced click listener on the hero view that calls
 * onProfileClick. unbind reverses all of this and may be called only once.
 */
package io.zalmevan.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.R;

public class MainNavigationView_ViewBinding<T extends MainNavigationView> implements Unbinder {
  protected T target;

  private View view2131820683;

  @UiThread
  public MainNavigationView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.main_header_title, "field 'mTitle'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.main_header_avatar, "field 'mAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.navigation_hero, "method 'onProfileClick'");
    // Kept so that unbind can detach the click listener later.
    view2131820683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mAvatar = null;

    view2131820683.setOnClickListener(null);
    view2131820683 = null;

    this.target = null;
  }
}
