/*
 * Binds note groups to the drawer's group list, showing each group's name, an icon and its note
 * count. The icon is chosen by exact name: two special group names get their own drawables, and
 * every other group gets the generic item icon.
 */
package com.zm.heinote.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zm.heinote.R;
import com.zm.heinote.main.model.NoteGroup;

public class NoteGroupAdapter extends BaseQuickAdapter<NoteGroup, BaseViewHolder> {

    public NoteGroupAdapter() {
        super(R.layout.group_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteGroup item) {
        bindGroupItem(helper,item);
    }

    protected void bindGroupItem(BaseViewHolder helper, NoteGroup item) {
        helper.setText(R.id.note_sort_list_item_name,item.getNote_name());
        // Matching is on the exact name string, so a user group that happens to share one of these
        // names gets the special icon too; a null name would throw NullPointerException from the
        // switch.
        switch (item.getNote_name()) {
            case "收藏":
                helper.setImageResource(R.id.note_sort_list_item_icon,R.drawable.icon_group_fav);
                break;
            case "回收站":
                helper.setImageResource(R.id.note_sort_list_item_icon,R.drawable.recycle);
                break;
            default:
                helper.setImageResource(R.id.note_sort_list_item_icon,R.drawable.item_icon);
                break;
        }
        // Concatenating with "" turns the count into text, so setText never receives it as a
        // resource id.
        helper.setText(R.id.note_sort_list_item_count,""+item.getCount());
    }
}
