/*
 * Supplies a section of blank rows to the sectioned adapter. It inflates the section_empty_row
 * layout for each row, reports the row count given at construction and binds nothing, so the rows
 * only take up space in the list.
 */
package io.zalmevan.app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.zalmevan.app.R;
import io.zalmevan.app.ui.recyclerview.Section;
import io.zalmevan.app.ui.recyclerview.SectionedAdapter;

public class EmptySection extends Section<EmptySection.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void onBind() {
        }
    }

    /**
     * Returned as the section's item count; zero makes the section contribute no rows at all to
     * the adapter.
     */
    private int mRows;

    public EmptySection(final SectionedAdapter sectionedAdapter, int rows) {
        super(sectionedAdapter);
        setRows(rows);
    }

    @Override
    public ViewHolder createViewHolder(final ViewGroup viewGroup, int viewType) {
        final Context context = viewGroup.getContext();
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.section_empty_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.onBind();
    }

    @Override
    public int getItemCount() {
        return mRows;
    }

    private void setRows(int rows) {
        mRows = rows;
    }
}
