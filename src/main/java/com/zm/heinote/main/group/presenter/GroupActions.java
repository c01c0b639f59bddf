/*
 * Declares the group operations: add, rename, delete with or without notes, and a check for
 * whether a name exists.
 */
package com.zm.heinote.main.group.presenter;

public interface GroupActions
{
    void addGroup(String name);


    void deleteSelectedGroups();


    void deleteSelectedGroupsWithNotes();


    boolean groupNameExists(String input);


    void renameGroup(String name);
}
