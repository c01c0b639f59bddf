/*
 * Settings menu: it builds a fixed list of entries, each holding an icon, a label and a target
 * activity class, and shows them in a RecyclerView with dividers. Tapping an entry opens that
 * entry's activity, and the layout's own back view closes this screen.
 */
package com.zm.heinote.account.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.heinote.R;
import com.zm.heinote.account.adapter.AccountListAdapter;
import com.zm.heinote.account.model.AccountListItem;
import com.zm.heinote.font.ui.FontActivity;
import com.zm.heinote.main.widget.SimpleDividerView;
import com.zm.heinote.more.ui.MoreActivity;
import com.zm.heinote.notepaper.ui.NotepaperActivity;
import com.zm.heinote.password.ui.CryptoguardSettingActivity;
import com.zm.heinote.theme.ui.ThemeActivity;
import com.zm.library.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Shares its order with the adapter's data, and onItemClick depends on that to map a position
     * to an entry.
     */
    private List<AccountListItem> items;
    private AccountListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        // initItems must run first, because initAdapter hands items to the adapter.
        initItems();
        initAdapter();
    }

    @OnClick({R.id.setting_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back:
                finish();
                break;
        }
    }

    private void initAdapter() {
        adapter = new AccountListAdapter();
        adapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleDividerView(this));
        adapter.addData(items);
        adapter.setOnItemClickListener(this);
    }

    private void initItems() {
        items = new ArrayList<>();
        // The display order here is the order positions map to in onItemClick: position 0 opens
        // CryptoguardSettingActivity and position 4 opens MoreActivity.
        items.add(new AccountListItem(R.drawable.icon_cryptoguard, "密码保护", CryptoguardSettingActivity.class));
        items.add(new AccountListItem(R.drawable.icon_theme, "更换主题", ThemeActivity.class));
        items.add(new AccountListItem(R.drawable.icon_notepaper, "信纸设置", NotepaperActivity.class));
        items.add(new AccountListItem(R.drawable.icon_font, "默认字体", FontActivity.class));
        items.add(new AccountListItem(R.drawable.icon_more, "更多设置", MoreActivity.class));
    }

    @Override
    protected boolean needBackButton() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Indexes items directly, which is valid only while the adapter holds exactly this list in
        // this order.
        Class clazz = items.get(position).getIntentClass();
        startActivity(new Intent(this, clazz));
    }
}
