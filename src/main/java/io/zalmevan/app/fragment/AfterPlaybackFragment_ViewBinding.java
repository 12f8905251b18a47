/*
 * Wires AfterPlaybackFragment's skip button to onSkip when the view is created and removes that
 * listener in unbind, without setting any of the fragment's fields.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class AfterPlaybackFragment_ViewBinding<T extends AfterPlaybackFragment> implements Unbinder {
    protected T target;

    private View buttonSkipView;

    @UiThread
    public AfterPlaybackFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_skip, "method 'onSkip'");
        // Kept so unbind can detach the listener from the same view.
        buttonSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSkip();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        buttonSkipView.setOnClickListener(null);
        buttonSkipView = null;

        this.target = null;
    }
}
