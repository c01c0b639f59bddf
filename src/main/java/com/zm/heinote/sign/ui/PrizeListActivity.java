/*
 * Lists the current user's prizes from the server. Every onResume posts the user id to the
 * prize-list endpoint, and the listener turns each returned map into a Prize and replaces the
 * adapter's data. setupList runs in afterSetContentView, before any request, because the listener
 * writes into adapter. Tapping a row opens PrizeInfoActivity for that prize, except for items 0
 * and 2.
 */
package com.zm.heinote.sign.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.heinote.R;
import com.zm.heinote.main.widget.SimpleDividerView;
import com.zm.heinote.sign.adapter.PrizeListAdapter;
import com.zm.heinote.sign.model.Prize;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.utils.TransformUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PrizeListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @Bind(R.id.prize_list_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.prize_list_view)
    RecyclerView mRecyclerView;

    private PrizeListAdapter adapter;

    private RequestListener prizeListListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            // Expects msg data to be a list of maps, one per prize, each converted field by field
            // into a Prize bean.
            List<Map<String, Object>> data = (List<Map<String, Object>>) msg.getData();
            List<Prize> prizes = new ArrayList<>();
            Prize prize;
            for (Map<String, Object> stringObjectMap : data) {
                prize = TransformUtil.map2Bean(stringObjectMap, Prize.class);
                prizes.add(prize);
            }
            // setNewData replaces the whole list, so repeated resumes refresh the rows rather than
            // append duplicates.
            adapter.setNewData(prizes);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_list;
    }

    @Override
    protected void afterSetContentView() {

        setToolbar(mToolbar);

        setupList();

    }

    @Override
    protected void onResume() {
        super.onResume();

        Map<String, Object> map = new HashMap<>();
        // Requires AppUtil.currentUser to be set; its id is the only request parameter.
        map.put("uid", AppUtil.currentUser.getId());

        NetHelper.post("http://api.notebook.example//notebook//user_ext/prize_list", map, this, prizeListListener);
    }

    private void setupList() {
        adapter = new PrizeListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleDividerView(this));
        adapter.bindToRecyclerView(mRecyclerView);
        // The empty layout shows while the adapter holds no prizes, including before the first
        // response.
        adapter.setEmptyView(R.layout.empty_prize_layout);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openPrizeDetail(position);
    }

    private void openPrizeDetail(int position) {
        // getItem gives null for a position outside the data, which the next check turns into a
        // no-op.
        Prize prize = adapter.getItem(position);

        // Items 0 and 2 never open a detail page, matching LotteryActivity, which shows no dialog
        // for 0 and just adds credit for 2.
        if (prize == null || prize.getItem() == 2 || prize.getItem() == 0) {
            return;
        }

        Intent intent = new Intent(this, PrizeInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("prize_model", prize);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
