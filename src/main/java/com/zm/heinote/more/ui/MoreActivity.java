/*
 * Builds a fixed two-row list with the same adapter, row type and divider as the account screens.
 * A tap opens the screen class stored in the tapped row.
 */
package com.zm.heinote.more.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.heinote.R;
import com.zm.heinote.account.adapter.AccountListAdapter;
import com.zm.heinote.account.model.AccountListItem;
import com.zm.heinote.account.ui.AboutActivity;
import com.zm.heinote.account.ui.FeedBackActivity;
import com.zm.heinote.main.widget.SimpleDividerView;
import com.zm.library.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * More settings: About and Feedback, listed the way the settings screen lists its screens.
 */
public class MoreActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Kept as a field because onItemClick maps the tapped position back to this list. Rows must
     * therefore be added here and to the adapter in the same order.
     */
    private List<AccountListItem> items;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("更多设置");
        items = new ArrayList<>();
        items.add(new AccountListItem(R.drawable.my_info_icon, "关于", AboutActivity.class));
        items.add(new AccountListItem(R.drawable.icon_more, "意见反馈", FeedBackActivity.class));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        AccountListAdapter adapter = new AccountListAdapter();
        // The adapter is tied to the RecyclerView here. The layout manager and divider are then
        // attached to that same view before the data arrives.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerView(this));
        adapter.addData(items);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getIntentClass is the third constructor argument of the row: About for position 0 and
        // Feedback for position 1.
        startActivity(new Intent(this, items.get(position).getIntentClass()));
    }
}
