/*
 * Binds AddFriendFragment's search view, list, empty view and contacts button from an inflated
 * layout, and undoes this in unbind. The constructor writes the views into the fragment's fields
 * and wires the button to onContactsClick, and unbind clears those fields and the listener.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;
import io.zalmevan.app.ui.EmptyRecyclerView;

public class AddFriendFragment_ViewBinding<T extends AddFriendFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View buttonContactsView;

    @UiThread
    public AddFriendFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups throw if the id is absent, or if a typed view has the wrong class, and
        // the quoted text names the field in that error.
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.list_view_empty, "field 'mEmptyView'");
        View view;
        view = Utils.findRequiredView(source, R.id.button_contacts, "method 'onContactsClick'");
        buttonContactsView = view;
        // Debouncing drops rapid repeat clicks, so one tap does not run onContactsClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContactsClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because target was cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchView = null;
        target.mListView = null;
        target.mEmptyView = null;

        buttonContactsView.setOnClickListener(null);
        buttonContactsView = null;

        this.target = null;
    }
}
