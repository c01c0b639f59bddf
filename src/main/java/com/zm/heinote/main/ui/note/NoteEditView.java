/*
 * Callbacks a note editing screen offers: get and set the note, read title, rich and plain
 * content, show messages, close.
 */
package com.zm.heinote.main.ui.note;

import com.zm.heinote.main.model.Note;
import com.zm.library.mvp.view.IBaseView;

public interface NoteEditView extends IBaseView {
    Note getNote();

    void setNote(Note note);

    void showMessage(String msg);

    String getNoteTitle();

    String getRichContent();

    String getContent();

    void close();

}
