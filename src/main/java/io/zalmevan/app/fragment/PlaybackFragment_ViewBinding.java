/*
 * Connects PlaybackFragment's five bound view fields to views in the inflated layout and
 * disconnects them again. The constructor looks each id up in the source view and casts it,
 * failing if the view is missing or of the wrong type. unbind sets every field back to null and
 * may run only once per binding.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zalmevan.app.R;
import io.zalmevan.app.util.FullScreenVideoView;

public class PlaybackFragment_ViewBinding<T extends PlaybackFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PlaybackFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", FullScreenVideoView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.playback_text, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.playback_image, "field 'mImageView'", ImageView.class);
    target.mSnoozeButton = Utils.findRequiredViewAsType(source, R.id.snooze_button, "field 'mSnoozeButton'", Button.class);
    target.mOffButton = Utils.findRequiredViewAsType(source, R.id.off_button, "field 'mOffButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mTextView = null;
    target.mImageView = null;
    target.mSnoozeButton = null;
    target.mOffButton = null;

    this.target = null;
  }
}
