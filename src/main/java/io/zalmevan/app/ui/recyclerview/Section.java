/*
 * Base for one block of rows in a SectionedAdapter. Subclasses create, bind and count their rows
 * using positions relative to the section. The notify methods pass those positions to the adapter,
 * which shifts them by the rows of earlier sections before notifying RecyclerView.
 */
package io.zalmevan.app.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class Section<V extends RecyclerView.ViewHolder> {

    private final SectionedAdapter mSectionedAdapter;

    public Section(final SectionedAdapter sectionedAdapter) {
        mSectionedAdapter = sectionedAdapter;
    }

    public int positionToSectionedPosition(int position) {
        return mSectionedAdapter.getSectionPosition(position);
    }

    public void notifyItemChanged(int position) {
        mSectionedAdapter.notifyItemChanged(this, position);
    }

    /**
     * Refreshes the whole adapter, not just this section.
     */
    public void notifyItemsChanged() {
        mSectionedAdapter.notifyDataSetChanged();
    }

    public void notifyItemInserted(int position) {
        mSectionedAdapter.notifyItemInserted(this, position);
    }

    public void notifyItemMoved(int fromPosition, int toPosition) {
        mSectionedAdapter.notifyItemMoved(this, fromPosition, toPosition);
    }

    public void notifyItemRemoved(int position) {
        mSectionedAdapter.notifyItemRemoved(this, position);
    }

    public abstract V createViewHolder(final ViewGroup viewGroup, int viewType);

    public abstract void bindViewHolder(final V viewHolder, int position);

    public abstract int getItemCount();

}
