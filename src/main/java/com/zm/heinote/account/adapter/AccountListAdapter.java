/*
 * Binds each AccountListItem to one row of the account_list_item layout, showing its icon resource
 * and name; the adapter's owner decides what a click on the row does and where it leads.
 */
package com.zm.heinote.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zm.heinote.R;
import com.zm.heinote.account.model.AccountListItem;

public class AccountListAdapter extends BaseQuickAdapter<AccountListItem, BaseViewHolder> {
    public AccountListAdapter() {
        super(R.layout.account_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountListItem item) {
        helper.setImageResource(R.id.account_list_item_iv, item.getIconRes());
        helper.setText(R.id.account_list_item_tv, item.getName());
    }
}
