/*
 * Splits one RecyclerView adapter into sections. Each row's view type identifies its section, so
 * creation and binding are delegated to that section. Positions are translated both ways:
 * getSectionPosition maps an absolute position to one within its section, and getPosition maps a
 * section-relative position back for the change notifications.
 */
package io.zalmevan.app.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected abstract <V extends Section> V getSection(int sectionViewType);

    public abstract int getSectionPosition(int position);

    protected abstract int getPosition(final Section section, int position);

    @Override
    public abstract long getItemId(int position);

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public abstract int getItemCount();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return getSection(viewType).createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's stored view type, so the same section that created the holder also
        // binds it.
        final int viewType = holder.getItemViewType();
        final int sectionPosition = getSectionPosition(position);
        getSection(viewType).bindViewHolder(holder, sectionPosition);
    }

    public void notifyItemChanged(Section section, int position) {
        notifyItemChanged(getPosition(section, position));
    }

    public void notifyItemInserted(Section section, int position) {
        notifyItemInserted(getPosition(section, position));
    }

    public void notifyItemMoved(Section section, int fromPosition, int toPosition) {
        // Both ends are mapped within the same section.
        notifyItemMoved(getPosition(section, fromPosition), getPosition(section, toPosition));
    }

    public void notifyItemRemoved(Section section, int position) {
        notifyItemRemoved(getPosition(section, position));
    }
}
