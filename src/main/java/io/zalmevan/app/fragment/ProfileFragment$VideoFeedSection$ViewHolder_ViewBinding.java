/*
 * Connects a VideoFeedSection.ViewHolder to its feed row. The date text, the video player view,
 * and the cover and overlay images are looked up in the row view and stored in the holder's
 * fields. No listeners are attached, so unbind only nulls those fields and the target, and it
 * throws IllegalStateException when called twice.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import io.zalmevan.app.R;

public class ProfileFragment$VideoFeedSection$ViewHolder_ViewBinding<T extends ProfileFragment.VideoFeedSection.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileFragment$VideoFeedSection$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mActivityDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mActivityDate'", TextView.class);
    // The lookup fails if the view with this id is not a VideoPlayerView.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoPlayerView.class);
    target.mVideoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mVideoCover'", ImageView.class);
    target.mVideoOverlay = Utils.findRequiredViewAsType(source, R.id.video_overlay, "field 'mVideoOverlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityDate = null;
    target.mVideoView = null;
    target.mVideoCover = null;
    target.mVideoOverlay = null;

    this.target = null;
  }
}
