/*
 * Shows a title as a single row inflated from section_header_row inside a SectionedAdapter. Its
 * row count follows the current title, so changing it between null and text moves the count
 * between 0 and 1.
 */
package io.zalmevan.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.zalmevan.app.R;
import io.zalmevan.app.ui.recyclerview.Section;
import io.zalmevan.app.ui.recyclerview.SectionedAdapter;

/**
 * A title row above a section: one row while it has a title, none for a null title.
 */
public class HeaderSection extends Section<HeaderSection.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must hold a TextView with id text_title, or the cast fails here
            // or setText fails at bind.
            mTitle = (TextView) itemView.findViewById(R.id.text_title);
        }

        public void onBind(String title) {
            mTitle.setText(title);
        }
    }

    private String mTitle;

    public HeaderSection(final SectionedAdapter sectionedAdapter, String title) {
        super(sectionedAdapter);
        mTitle = title;
    }

    @Override
    public ViewHolder createViewHolder(final ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.section_header_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.onBind(mTitle);
    }

    @Override
    public int getItemCount() {
        // An empty string still counts as a title and gives one blank row; only null hides it.
        return mTitle != null ? 1 : 0;
    }

    public void setTitle(String title) {
        mTitle = title;
        // The title is stored before notifying, so anything rebound in response reads the new
        // value.
        notifyItemsChanged();
    }
}
