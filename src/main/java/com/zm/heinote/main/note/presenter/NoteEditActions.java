/*
 * Declares the note editor's two save paths: updating an existing note and adding a new one.
 */
package com.zm.heinote.main.note.presenter;

public interface NoteEditActions
{
    void updateNote();


    void addNote();
}
