/*
 * Keeps sections in the order they were added and derives every position by summing the item
 * counts of earlier sections, so a section's index also serves as its view type.
 */
package io.zalmevan.app.ui.recyclerview;

import java.util.ArrayList;
import java.util.List;

public class SectionedListAdapter extends SectionedAdapter {

    private final Object mLock = new Object();
    private final List<Section> mSections = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // For example, with sections of 2 and 3 rows, position 3 is not below the first offset of
        // 2 but falls below 5, giving view type 1.
        int offset = 0;
        final int sectionsSize = mSections.size();
        for (int i = 0; i < sectionsSize; i++) {
            offset += mSections.get(i).getItemCount();
            if (position < offset) {
                return i;
            }
        }
        throw new IllegalArgumentException("position is invalid");
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (final Section section : mSections) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Section> T getSection(int sectionViewType) {
        return (T) mSections.get(sectionViewType);
    }

    @Override
    public int getPosition(final Section section, int sectionPosition) {
        int index = mSections.indexOf(section);
        if (index < 0) {
            throw new IllegalStateException("section does not exist in adapter");
        }
        // Adds the sizes of all earlier sections; for example, position 1 in the second section of
        // [2, 3] becomes 3.
        int position = sectionPosition;
        for (int j = 0; j < index; j++) {
            position += mSections.get(j).getItemCount();
        }
        return position;
    }

    @Override
    public int getSectionPosition(int position) {
        int sectionPosition = position;
        for (final Section section : mSections) {
            final int itemCount = section.getItemCount();
            // Subtracts whole sections while the remainder still reaches past them. With [2, 3],
            // position 3 leaves 1 after the first section and stops at the second. Empty sections
            // are always skipped.
            if ((sectionPosition - itemCount) >= 0) {
                sectionPosition -= itemCount;
            } else {
                break;
            }
        }
        return sectionPosition;
    }

    public void addSection(Section section) {
        synchronized (mLock) {
            mSections.add(section);
        }
    }
}
