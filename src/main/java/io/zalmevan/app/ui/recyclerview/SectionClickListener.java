/*
 * Callback for a row click, carrying a position and an action code.
 */
package io.zalmevan.app.ui.recyclerview;

public interface SectionClickListener {

    public void onItemClick(int position, int action);
}
