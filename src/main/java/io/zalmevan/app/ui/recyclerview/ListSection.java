/*
 * Backs a section with an in-memory list: the item count is the list size. Each add, delete or
 * move changes the list under mLock and then reports the change by section-relative position,
 * which the adapter maps to an absolute position. Subclasses supply view creation and binding.
 */
package io.zalmevan.app.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListSection<T, V extends RecyclerView.ViewHolder> extends Section<V> {

    private final Object mLock = new Object();

    private final List<T> mItems = new ArrayList<>();

    public ListSection(final SectionedAdapter adapter) {
        super(adapter);
    }

    @Override
    public abstract V createViewHolder(final ViewGroup viewGroup, int viewType);

    @Override
    public abstract void bindViewHolder(final V viewHolder, int position);

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void addItem(int position, T item) {
        synchronized (mLock) {
            mItems.add(position, item);
        }
        notifyItemInserted(position);
    }

    public void setItems(final List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyItemsChanged();
    }

    public List<T> getItems() {
        // Returns a read-only view of the live list, so it reflects later changes.
        return Collections.unmodifiableList(mItems);
    }

    public void deleteItem(final int position) {
        synchronized (mLock) {
            mItems.remove(position);
        }
        notifyItemRemoved(position);
    }

    public void moveItem(int positionFrom, int positionTo) {
        synchronized (mLock) {
            // For example, moving 0 to 2 in [A, B, C] removes A to give [B, C], then inserts it at
            // 2 to give [B, C, A].
            final T item = mItems.remove(positionFrom);
            mItems.add(positionTo, item);
        }
        notifyItemMoved(positionFrom, positionTo);
    }

    /**
     * T should implement equals method for this to work
     */
    private int getLocation(List<T> items, T item) {
        // A linear scan in which the first equal element wins, so with duplicates the lowest index
        // is returned; if nothing matches, the result is -1.
        for (int i = 0; i < items.size(); i++) {
            final T other = items.get(i);
            if (item.equals(other)) {
                return i;
            }
        }
        return -1;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }
}
