/*
 * Shows a single row with a title and a count, or no row when the count is zero or less. The view
 * holder reports a click with the adapter position and action -1. The listener built in
 * createViewHolder converts that position to one within this section through the adapter, then
 * forwards it to the MoreSectionClickListener given at construction.
 */
package io.zalmevan.app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zalmevan.app.R;
import io.zalmevan.app.ui.recyclerview.Section;
import io.zalmevan.app.ui.recyclerview.SectionClickListener;
import io.zalmevan.app.ui.recyclerview.SectionedAdapter;

public class MoreSection extends Section<MoreSection.ViewHolder> {

    public static interface MoreSectionClickListener {

        public void onItemClick(int position, int action);
    }

    /**
     * Handles clicks on the whole row, because it registers itself as the item view's click
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SectionClickListener mClickListener;
        @BindView(R.id.text_title) protected TextView mTitle;
        @BindView(R.id.text_count) protected TextView mCount;

        public ViewHolder(View itemView, SectionClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mClickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // Passes -1 as the action for every row click.
                mClickListener.onItemClick(getAdapterPosition(), -1);
            }
        }

        public void onBind(String title, int count) {
            mTitle.setText(title);
            // A count of 0 or less hides the count label; the row itself is also dropped in that
            // case, because getItemCount then returns 0.
            if (count > 0) {
                mCount.setText(String.valueOf(count));
                mCount.setVisibility(View.VISIBLE);
            } else {
                mCount.setVisibility(View.GONE);
            }
        }
    }

    private String mTitle;
    private int mCount;
    private final MoreSectionClickListener mClickListener;

    public MoreSection(final SectionedAdapter sectionedAdapter, String title, int count,
                       MoreSectionClickListener clickListener) {
        super(sectionedAdapter);
        setTitle(title);
        setCount(count);
        mClickListener = clickListener;
    }

    @Override
    public ViewHolder createViewHolder(final ViewGroup viewGroup, int viewType) {
        final Context context = viewGroup.getContext();
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.section_more_row, viewGroup, false);
        return new ViewHolder(view, new SectionClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                if (mClickListener != null) {
                    // Turns the absolute adapter position into a section-relative one. For
                    // example, with sections of 4 and 1 rows, adapter position 4 becomes 0.
                    int pos = positionToSectionedPosition(position);
                    mClickListener.onItemClick(pos, action);
                }
            }
        });
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.onBind(mTitle, mCount);
    }

    @Override
    public int getItemCount() {
        return mCount > 0 ? 1 : 0;
    }

    /**
     * Only updates the field and sends no notification, so the visible row changes on the next
     * bind or adapter refresh.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
