/*
 * Shows two buttons and forwards each tap to the host activity: the existing-user button to
 * onExistingUser and the get-started button to onGetStarted. The host must implement
 * WelcomeListener, which onAttach checks, and onDetach clears the listener.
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
 * First screen for a signed-out user: sign in to an existing account or create one.
 */
public class WelcomeFragment extends BaseFragment {

    public interface WelcomeListener {
        void onExistingUser();

        void onGetStarted();
    }

    public static final String TAG = "TAG_WELCOME";

    private WelcomeListener mWelcomeListener;

    private Unbinder mUnbinder;

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        // Binding wires the two @OnClick methods to their buttons. The unbinder is kept so
        // onDestroyView can remove those listeners.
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
        // Failing at attach time lets the click handlers call mWelcomeListener without a type
        // check.
        if (!(activity instanceof WelcomeListener)) {
            throw new IllegalArgumentException("Activity must implements WelcomeListener");
        }
        mWelcomeListener = (WelcomeListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity.
        mWelcomeListener = null;
    }

    @OnClick(R.id.button_existing_user)
    public void onExistingUser() {
        mWelcomeListener.onExistingUser();
    }

    @OnClick(R.id.button_get_started)
    public void onGetStarted() {
        mWelcomeListener.onGetStarted();
    }
}
