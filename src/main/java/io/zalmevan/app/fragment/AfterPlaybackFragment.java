/*
 * Shows the after-playback layout and, on the skip button, calls back into the host activity,
 * which must implement AfterPlaybackListener. The listener is taken in onAttach and dropped in
 * onDetach, so it is held only while the fragment is attached.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.zalmevan.app.R;

/**
 * Shown once an alarm has played; skip ends it.
 */
public class AfterPlaybackFragment extends BaseFragment {

    public interface AfterPlaybackListener {
        void onAfterPlaybackComplete();
    }

    private AfterPlaybackListener mAfterPlaybackListener;

    private Unbinder mUnbinder;

    public static AfterPlaybackFragment newInstance() {
        return new AfterPlaybackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_after_playback, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // The check uses getActivity() rather than the context argument; a host without the
        // interface fails at once with IllegalArgumentException.
        if (!(activity instanceof AfterPlaybackListener)) {
            throw new IllegalArgumentException("Activity must implements AfterPlaybackListener");
        }
        mAfterPlaybackListener = (AfterPlaybackListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAfterPlaybackListener = null;
    }

    @OnClick(R.id.button_skip)
    public void onSkip() {
        // The click is bound in onCreateView by ButterKnife.bind, so it fires only while the view
        // exists.
        mAfterPlaybackListener.onAfterPlaybackComplete();
    }
}
