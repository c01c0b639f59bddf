/*
 * Binds note groups to the group-edit list rows. Each row shows the group's name and a checked or
 * unchecked icon taken from the group's own checked flag, so selection state lives in the data and
 * survives row recycling.
 */
package com.zm.heinote.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zm.heinote.R;
import com.zm.heinote.main.model.NoteGroup;

public class GroupEditAdapter extends BaseQuickAdapter<NoteGroup, BaseViewHolder> {
    public GroupEditAdapter() {
        super(R.layout.group_edit_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteGroup item) {
        bindEditItem(helper,item);
    }

    protected void bindEditItem(BaseViewHolder helper, NoteGroup item) {
        helper.setText(R.id.group_edit_item_name,item.getNote_name());
        // The icon is picked again on every bind, so toggling a group's checked flag only shows
        // once that row is rebound.
        helper.setImageResource(R.id.group_edit_item_check,item.isChecked()?R.drawable.icon_checked:R.drawable.icon_unchecked);
    }
}
