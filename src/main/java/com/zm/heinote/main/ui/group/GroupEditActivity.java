/*
 * Lets the user pick note groups from a checkable list and add, rename or delete them through
 * GroupPresenter. The selection lives in the mSelectedGroups list and in each NoteGroup's checked
 * flag, and setItemChecked keeps both in step, with the checkbox image and the select-all label
 * following. The presenter reads the selection through getSelectedGroups and reports back through
 * setGroups, refresh and addGroup. refresh and addGroup lock the buttons for three seconds, and a
 * Timer thread unlocks them on the UI thread. updateButtons sets every button's enabled state from
 * the selection size and that lock.
 */
package com.zm.heinote.main.ui.group;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.main.adapter.GroupEditAdapter;
import com.zm.heinote.main.group.presenter.GroupPresenter;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.library.base.ui.BaseMVPActivity;
import com.zm.library.utils.ClickFilerUtil;
import com.zm.library.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupEditActivity extends BaseMVPActivity<GroupEditView, GroupPresenter>
        implements View.OnClickListener, GroupEditView {

    @Bind(R.id.group_edit_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.group_edit_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.group_edit_add)
    ImageView mAddIv;
    @Bind(R.id.group_edit_select_all)
    TextView mSelectAllTv;
    @Bind(R.id.group_edit_delete)
    TextView mDeleteTv;
    @Bind(R.id.group_edit_rename)
    TextView mRenameTv;
    //列表适配器
    private GroupEditAdapter mAdapter;
    //选择的分组
    private List<NoteGroup> mSelectedGroups = new ArrayList<>();
    /**
     * One Timer serves the whole activity. Its tasks run off the UI thread, and onDestroy cancels
     * it.
     */
    private Timer mTimer = new Timer();
    //按钮是否可用
    private boolean mActionsEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_edit;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        mAddIv.setOnClickListener(this);
        mSelectAllTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mRenameTv.setOnClickListener(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        //初始化列表
        mAdapter = new GroupEditAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(GroupEditActivity.this));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //设置选择状态
                boolean checked = !mAdapter.getData().get(position).isChecked();
                // Tapping a row flips its stored checked flag. setItemChecked then updates the
                // selection list, icon, label and buttons together.
                setItemChecked(position, checked);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // When ClickFilerUtil.filter() returns true, the tap is dropped before any dialog opens or
        // the selection changes.
        if (ClickFilerUtil.filter()) {
            return;
        }
        switch (view.getId()) {
            case R.id.group_edit_add:
                //新增
                showAddDialog();
                break;
            case R.id.group_edit_select_all:
                //全选
                toggleSelectAll();
                break;
            case R.id.group_edit_delete:
                //删除
                showDeleteDialog();
                break;
            case R.id.group_edit_rename:
                //重命名
                showRenameDialog();
                break;
        }
    }

    /**
     * 显示重命名的对话框
     */
    private void showRenameDialog() {
        // updateButtons enables rename only when exactly one group is selected, and
        // mSelectedGroups.get(0) relies on that to prefill the field. Only the new name goes to
        // the presenter; it can read the selection through getSelectedGroups.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setYesStr("确定")
                .setOnYesClickListener(new CustomDialog.OnYesClickListener() {
                    @Override
                    public void onYesClick() {
                        String name = dialog.getEditTextStr();
                        // An empty name keeps the dialog open and shows a toast. The dialog is
                        // dismissed only after renameGroup has been called.
                        if (TextUtils.isEmpty(name)) {
                            showShortText("输入不能为空");
                        } else {
                            mPresenter.renameGroup(name);
                            dialog.dismiss();
                        }
                    }
                })
                .setTitle("重命名分组")
                .setNoStr("取消")
                .setEditHintStr("输入分组名")
                .setEditTextStr(mSelectedGroups.get(0).getNote_name())
                .show();
    }

    /**
     * 显示删除分组的界面
     */
    private void showDeleteDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        // Shows a bottom dialog at full screen width with two delete choices: the groups only, or
        // the groups with their notes. Both labels carry the count, so three selected groups read
        // 删除3个分组.
        View deleteView = LayoutInflater.from(this).inflate(R.layout.del_group_or_note_layout, null);
        int selectCount = mSelectedGroups.size();
        TextView deleteGroupsTv = (TextView) deleteView.findViewById(R.id.del);
        deleteGroupsTv.setText("删除" + selectCount + "个分组");
        deleteView.findViewById(R.id.del_sub_container).setVisibility(View.VISIBLE);
        TextView deleteWithNotesTv = (TextView) deleteView.findViewById(R.id.del_sub);
        deleteWithNotesTv.setText("删除" + selectCount + "个分组及分组内便签");
        TextView cancelTv = (TextView) deleteView.findViewById(R.id.dialog_move_footer_cancel);
        cancelTv.setText("取消");
        deleteGroupsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice calls its presenter method and then closes the dialog; cancel only
                // closes it.
                mPresenter.deleteSelectedGroups();
                dialog.dismiss();
            }
        });
        deleteWithNotesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteSelectedGroupsWithNotes();
                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setWindowAnimation(R.style.menu_dialog).setGravity(Gravity.BOTTOM)
                .setWindowWidth(AppUtil.screenWidth).setContentView(deleteView);
        dialog.show();
    }

    /**
     * 添加分组界面
     */
    private void showAddDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setYesStr("确定")
                .setOnYesClickListener(new CustomDialog.OnYesClickListener() {
                    @Override
                    public void onYesClick() {
                        String name = dialog.getEditTextStr();
                        if (TextUtils.isEmpty(name)) {
                            showShortText("输入不能为空");
                        } else if (mPresenter.groupNameExists(name)) {
                            showShortText("分组已存在");
                        } else {
                            mPresenter.addGroup(name);
                            dialog.dismiss();
                        }
                    }
                })
                .setTitle("新建分组")
                .setNoStr("取消")
                .setEditHintStr("输入分组名")
                .setEditTextStr("新建分组名")
                .show();
    }

    /**
     * Keeps the selection list and the model flag in step for one row. The checkbox is redrawn
     * only if getViewByPosition returns a view, so a row with no view gets only its flag changed.
     * Example: with 4 groups, checking the fourth makes 4 of 4 selected and the label becomes 全不选.
     * An empty list also shows 全不选, because both sizes are 0.
     */
    private void setItemChecked(int position, boolean checked) {
        if (checked) {
            // add does not check for duplicates, so any caller that checks every row must clear
            // the list first.
            mSelectedGroups.add(mAdapter.getData().get(position));//添加到mSelectedGroups
        } else {
            // remove drops the first element equal to this group, and does nothing if the group
            // was not selected.
            mSelectedGroups.remove(mAdapter.getData().get(position));//从mSelectedGroups移除
        }
        mAdapter.getData().get(position).setChecked(checked);
        ImageView iv = (ImageView) mAdapter.getViewByPosition(position, R.id.group_edit_item_check);
        if (iv != null) {
            //显示选择
            iv.setImageResource(checked ? R.drawable.icon_checked : R.drawable.icon_unchecked);
        }
        //设置全选的按钮文本
        if (mSelectedGroups.size() == mAdapter.getData().size()) {
            mSelectAllTv.setText("全不选");
        } else {
            mSelectAllTv.setText("全选");
        }
        updateButtons();
    }

    private void toggleSelectAll() {
        if (mSelectedGroups.size() != mAdapter.getData().size()) {
            //全选状态
            mSelectedGroups.clear();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                setItemChecked(i, true);
            }
        } else {
            //全不选状态
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                setItemChecked(i, false);
            }
        }
    }

    @Override
    public void setGroups(List<NoteGroup> groups) {
        // The old rows are unchecked before the swap, which resets their flags and the select-all
        // label, so no selection carries over into the new list.
        mSelectedGroups.clear();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            setItemChecked(i, false);
        }
        mAdapter.setNewData(groups);
    }

    @Override
    public List<NoteGroup> getSelectedGroups() {
        return mSelectedGroups;
    }

    @Override
    public void refresh() {
        disableActionsTemporarily();
        for (NoteGroup group : mSelectedGroups) {
            // The index is read before removal so that notifyItemRemoved names the row just taken
            // out. Each removal shifts the later rows, which is why indexOf is asked again on
            // every pass.
            int position = mAdapter.getData().indexOf(group);
            mAdapter.getData().remove(group);
            //移除
            mAdapter.notifyItemRemoved(position);
        }
        // The selection is emptied only after all its groups have left the adapter.
        mSelectedGroups.clear();
    }

    @Override
    public void addGroup(NoteGroup group) {
        disableActionsTemporarily();
        //添加
        mAdapter.getData().add(group);
        // indexOf returns the first equal element. That is the new last row unless an equal group
        // is already in the list.
        int position = mAdapter.getData().indexOf(group);
        mAdapter.notifyItemInserted(position);
    }

    /**
     * 暂时禁用按钮
     */
    private void disableActionsTemporarily() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread. It skips the work once the activity is
                // finishing and hands the view changes to the UI thread.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActionsEnabled = true;
                            updateButtons();
                        }
                    });
                }
            }
        };
        // Locking happens at once, and the unlock comes 3000 ms later. Two calls within three
        // seconds schedule two unlocks, and the first of them re-enables the buttons.
        mActionsEnabled = false;
        updateButtons();
        mTimer.schedule(task, 3000);//延迟三秒
    }

    /**
     * Rename needs exactly one selected group, delete needs at least one, and add needs none; all
     * three also need mActionsEnabled. Example: two groups selected while unlocked enables delete
     * but not rename.
     */
    private void updateButtons() {
        //更新按钮的可用状态
        if (mSelectedGroups.size() == 1 && mActionsEnabled) {
            //选择数量为1
            mRenameTv.setEnabled(true);
        } else {
            //禁用状态
            mRenameTv.setEnabled(false);
        }
        if (mSelectedGroups.size() > 0 && mActionsEnabled) {
            //选择数量大于0
            mDeleteTv.setEnabled(true);
        } else {
            mDeleteTv.setEnabled(false);
        }
        //新增的状态根据mActionsEnabled
        mAddIv.setEnabled(mActionsEnabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending unlock task, so it cannot run after the activity is gone.
        mTimer.cancel();
    }
}
