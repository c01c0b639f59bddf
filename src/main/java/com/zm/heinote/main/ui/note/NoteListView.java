package com.zm.heinote.main.ui.note;

import android.content.Context;

import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.library.mvp.view.IBaseView;

import java.util.List;

/**
 * Lets the presenter manage the listed notes, the current group, the multi-select mode and the search
 * key.
 */
public interface NoteListView extends IBaseView{
    void removeUnfavoritedNote(Note note);
    void removeSelectedNotes();

    Context getContext();

    void setNotes(List<Note> noteList);

    List<Note> getSelectedNotes();

    void setGroup(NoteGroup group);

    NoteGroup getGroup();

    void setSelectMode(boolean isEditMode);

    String getSearchKey();

}
