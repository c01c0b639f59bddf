/*
 * Wraps a Notepaper as a section-list entry: either a header row carrying a title string, or an
 * item row carrying the Notepaper in the inherited t field.
 */
package com.zm.heinote.notepaper.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class NotepaperSection extends SectionEntity<Notepaper> {

    public NotepaperSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NotepaperSection(Notepaper item) {
        super(item);
    }

}
