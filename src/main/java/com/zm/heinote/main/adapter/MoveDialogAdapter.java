/*
 * Binds note groups to the rows of the move dialog, showing only each group's name.
 */
package com.zm.heinote.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zm.heinote.R;
import com.zm.heinote.main.model.NoteGroup;

public class MoveDialogAdapter extends BaseQuickAdapter{
    public MoveDialogAdapter() {
        super(R.layout.dialog_move_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so each item arrives as Object and is cast here; a
        // non-NoteGroup item would throw ClassCastException.
        bindMoveItem(helper, (NoteGroup) item);
    }

    protected void bindMoveItem(BaseViewHolder helper, NoteGroup item) {
        helper.setText(R.id.dialog_move_item_name,item.getNote_name());
    }
}
