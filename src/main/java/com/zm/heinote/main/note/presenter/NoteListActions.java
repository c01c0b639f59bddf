/*
 * Declares the note-list operations: moving notes between groups or into and out of the recycle
 * bin, deleting, toggling favorite and top, and group lookups and counts for the current view.
 */
package com.zm.heinote.main.note.presenter;

import android.view.View;

import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;

import java.util.List;

public interface NoteListActions
{
    List<NoteGroup> filterGroups(NoteGroup currentGroup);


    void moveToGroup(String selectedGroup);


    void moveToRecycle();


    void deleteNotes();


    void restoreNotes();


    void toggleFavorite(Note note, View favView);


    void toggleTop(Note note);


    List<NoteGroup> getGroups();


    long getGroupCount();


    long getGroupNoteCount();
}
