/*
 * Looks sections up by an enum constant, using its ordinal as the section index.
 */
package io.zalmevan.app.ui.recyclerview;

public abstract class SectionedEnumAdapter<E extends Enum<E>> extends SectionedListAdapter {

    @SuppressWarnings("unchecked")
    public <T extends Section> T getSection(E type) {
        return (T) getSection(type.ordinal());
    }

}
