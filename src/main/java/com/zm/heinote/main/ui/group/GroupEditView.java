/*
 * Callbacks GroupEditActivity implements for its presenter: replace the list, read the selection,
 * drop the selected rows, append one group.
 */
package com.zm.heinote.main.ui.group;

import com.zm.heinote.main.model.NoteGroup;
import com.zm.library.mvp.view.IBaseView;

import java.util.List;

public interface GroupEditView extends IBaseView {
    /**
     * 设置列表
     */
    void setGroups(List<NoteGroup> groups);

    List<NoteGroup> getSelectedGroups();

    void refresh();

    void addGroup(NoteGroup group);
}
