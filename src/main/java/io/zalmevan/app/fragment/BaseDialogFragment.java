package io.zalmevan.app.fragment;

import android.support.v4.app.DialogFragment;

import io.zalmevan.app.infrastructure.HasComponent;

/**
 * Base of the app's dialogs, which reach the host's component.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected <C> C getComponent(Class<C> componentType) {
        // The host activity must implement HasComponent and return a componentType; otherwise the
        // cast throws.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }
}
