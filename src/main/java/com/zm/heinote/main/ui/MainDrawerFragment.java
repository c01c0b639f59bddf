/*
 * Drives the navigation drawer: a header showing the signed-in user (or app defaults) and a
 * non-scrolling list of note groups with note counts read from the greenDAO tables. initData
 * registers for EventBus events, fills the header and builds the list. onResume refills the
 * header, and an Integer event reloads the counts. Tapping a group posts that NoteGroup on
 * EventBus and closes the drawer through MainActivity. The header buttons open the account,
 * settings, lottery or group-edit screens, and signed-out users are sent to login instead of
 * account or lottery.
 */
package com.zm.heinote.main.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zm.heinote.HeiApplication;
import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.heinote.account.ui.AccountActivity;
import com.zm.heinote.account.ui.SettingActivity;
import com.zm.heinote.greendao.gen.NoteDao;
import com.zm.heinote.login.model.UserInfo;
import com.zm.heinote.login.ui.login.LoginActivity;
import com.zm.heinote.main.adapter.NoteGroupAdapter;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.heinote.main.ui.group.GroupEditActivity;
import com.zm.heinote.main.widget.SimpleDividerView;
import com.zm.heinote.sign.ui.LotteryActivity;
import com.zm.library.base.ui.BaseFragment;
import com.zm.library.utils.glide.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainDrawerFragment extends BaseFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    @Bind(R.id.user_bg)
    ImageView mBgIv;
    @Bind(R.id.user_icon)
    CircleImageView mIconIv;
    @Bind(R.id.user_name)
    TextView mNameTv;
    @Bind(R.id.user_sign)
    TextView mUserSignTv;
    @Bind(R.id.credit_lottery)
    TextView mToLotteryTv;
    @Bind(R.id.account_setting)
    ImageView mSettingIv;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    //分组列表
    private NoteGroupAdapter mAdapter;

    @Override
    protected void initView() {
        mIconIv.setOnClickListener(this);
        mToLotteryTv.setOnClickListener(this);
        mSettingIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so onGroupChanged only receives events
        // between those two calls.
        EventBus.getDefault().register(this);
        refreshUserInfo();
        setupRecyclerView();
    }

    /**
     * Reads AppUtil.currentUser on every call. When signed out it shows an empty sign, the
     * launcher icon and the app name in place of a user name.
     */
    private void refreshUserInfo() {
        //更新用户信息
        if (AppUtil.currentUser != null) {
            UserInfo user = AppUtil.currentUser;
            // A missing avatar path or name falls back to the launcher icon and a placeholder
            // name. A null sign leaves the sign text as it was.
            if (user.getHead_img() != null) {
                GlideUtil.loadPath(mIconIv, user.getHead_img());
            } else {
                mIconIv.setImageResource(R.mipmap.ic_launcher);
            }
            if (user.getName() != null) {
                mNameTv.setText(user.getName());
            } else {
                mNameTv.setText("没有名字");
            }
            if (user.getSign() != null) {
                mUserSignTv.setText(user.getSign());
            }
        } else {
            mUserSignTv.setText("");
            mIconIv.setImageResource(R.mipmap.ic_launcher);
            mNameTv.setText(AppUtil.getAppName(getActivity()));
        }
    }

    private void setupRecyclerView() {
        //初始化分组列表
        mAdapter = new NoteGroupAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new SimpleDividerView(getActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //屏蔽列表的滑动
                return false;
            }
        });
        // The header row is inflated with the list as parent only for its layout params (attach
        // false). Its edit button reports to onClick as R.id.head_edit.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.group_list_head_layout, mRecyclerView, false);
        headView.findViewById(R.id.head_edit).setOnClickListener(MainDrawerFragment.this);
        mAdapter.addHeaderView(headView);
        // The first rows come from loadGroups here; later reloads go through setNewData in
        // onGroupChanged.
        mAdapter.addData(loadGroups());
        mAdapter.setOnItemClickListener(MainDrawerFragment.this);
    }

    /**
     * 读取分组列表
     */
    private List<NoteGroup> loadGroups() {
        // Rows come out in a fixed order: the synthetic 全部 row, every stored group in query order,
        // then the synthetic 收藏 and 回收站 rows. With two stored groups the list therefore has five
        // rows. Only the stored groups come from noteGroupDao; the other three are new objects
        // whose counts are computed here.
        List<NoteGroup> storedGroups = HeiApplication.noteGroupDao.queryBuilder()
                .build().list();
        List<NoteGroup> results = new ArrayList<>();
        NoteGroup allGroup = new NoteGroup();
        allGroup.setNote_name("全部");
        //全部：统计未删除的便签数量
        allGroup.setCount(HeiApplication.noteDao.queryBuilder().where(NoteDao.Properties.IsRecycle.eq("0")).count());
        results.add(allGroup);
        for (NoteGroup group : storedGroups) {
            // A stored group's count covers the notes whose NoteName equals the group name and
            // whose IsRecycle is anything but "1", so recycled notes are left out.
            group.setCount(HeiApplication.noteDao.queryBuilder().where(NoteDao.Properties.NoteName.eq(group.getNote_name())
                    , NoteDao.Properties.IsRecycle.notEq("1")).count());
            results.add(group);
        }
        NoteGroup favGroup = new NoteGroup();
        favGroup.setNote_name("收藏");
        // The favourites count filters on IsCollect "1" only; IsRecycle is not checked in this
        // query.
        favGroup.setCount(HeiApplication.noteDao.queryBuilder().where(NoteDao.Properties.IsCollect.eq("1")).count());
        results.add(favGroup);
        NoteGroup recycleGroup = new NoteGroup();
        recycleGroup.setNote_name("回收站");
        // The recycle bin counts notes with IsRecycle "1", the same flag that the 全部 row counts as
        // "0".
        recycleGroup.setCount(HeiApplication.noteDao.queryBuilder().where(NoteDao.Properties.IsRecycle.eq("1")).count());
        results.add(recycleGroup);
        return results;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_drawer_layout;
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
        // The item is read at click time and captured, so the delayed task posts this group even
        // if the list changes during the 200 ms.
        final NoteGroup group = mAdapter.getItem(position);
        //点击延迟处理
        new Handler().postDelayed(new Runnable() {
            // toggleDrawer needs the host to be MainActivity; any other host activity fails the
            // cast.
            @Override
            public void run() {
                //发送消息，主要是分组信息
                EventBus.getDefault().post(group);
                ((MainActivity) getActivity()).toggleDrawer();
            }
        }, 200);//延迟200毫秒
    }

    @Override
    public void onClick(View v) {
        // The four ids come from views whose listener is this fragment: three header views set up
        // in initView, and the list header's edit button set up in setupRecyclerView.
        switch (v.getId()) {
            case R.id.user_icon:
                //点击图标
                openAccount();
                break;
            case R.id.account_setting:
                //点击设置
                openSettings();
                break;
            case R.id.credit_lottery:
                //点击抽奖页
                openLottery();
                break;
            case R.id.head_edit:
                //编辑分组
                openGroupEdit();
                break;
        }
    }

    /**
     * 设置
     */
    private void openSettings() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    /**
     * 抽奖
     */
    private void openLottery() {
        // The to_lottery event is logged on every tap, whether or not a user is signed in.
        MobclickAgent.onEvent(getActivity(), "to_lottery");
        Intent intent = new Intent();
        if (AppUtil.currentUser != null) {
            intent.setClass(getActivity(), LotteryActivity.class);
        } else {
            intent.setClass(getActivity(), LoginActivity.class);
            // Signed-out users go to login instead, with LOGIN_TO_LOTTERY set to true in the
            // intent.
            intent.putExtra("LOGIN_TO_LOTTERY", true);
        }
        startActivity(intent);
    }

    /**
     * 打开分组编辑
     */
    private void openGroupEdit() {
        startActivity(new Intent(getActivity(), GroupEditActivity.class));
    }

    private void openAccount() {
        //友盟的统计
        MobclickAgent.onEvent(getActivity(), "to_account");
        Intent intent = new Intent();
        // Signed-in users go to the account screen, everyone else to login; the request code is
        // 123.
        if (AppUtil.currentUser != null) {
            intent.setClass(getActivity(), AccountActivity.class);
        } else {
            //跳转到登录界面
            intent.setClass(getActivity(), LoginActivity.class);
        }
        //跳转
        startActivityForResult(intent, 123);
    }

    /**
     * 刷新分组数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupChanged(Integer data) {
        // Only GROUPS_CHANGED reloads the list; any other Integer event is ignored. ThreadMode.MAIN
        // is needed because the adapter is touched here.
        if (data == Constants.EventCodes.GROUPS_CHANGED) {
            //刷新分组数据
            mAdapter.setNewData(loadGroups());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the user here shows profile changes made in the login or account screens
        // opened from this drawer.
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no more events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
