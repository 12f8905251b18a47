/*
 * Fills a friend row's view holder with the title, description and picture views found in the row
 * view, and unbind sets those fields back to null. Each binding can be unbound only once: unbind
 * clears target, so a second call throws.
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

/**
 * Binds a friend row.
 */
public class FriendsFragment$FriendsSection$ViewHolder_ViewBinding<T extends FriendsFragment.FriendsSection.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FriendsFragment$FriendsSection$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when source lacks the id or the view has another type, so the row layout
    // must keep all three ids.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_row_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_row_description, "field 'mDescription'", TextView.class);
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.image_row_picture, "field 'mPicture'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mDescription = null;
    target.mPicture = null;

    this.target = null;
  }
}
