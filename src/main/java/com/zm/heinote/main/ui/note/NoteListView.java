package com.zm.heinote.main.ui.note;

import android.content.Context;

import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.library.mvp.view.IBaseView;

import java.util.List;

/**
 * Lets the presenter manage the listed notes, the current group, the refresh state and the search
 * key.
 */
public interface NoteListView extends IBaseView{
    void addNote(Note note);
    void refresh();

    Context getContext();

    void setNotes(List<Note> noteList);

    List<Note> getNotes();

    void setGroup(NoteGroup group);

    NoteGroup getGroup();

    void setRefreshing(boolean isRefresh);

    String getSearchKey();

}
