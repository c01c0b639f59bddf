/*
 * Shows the notes of the current group in a swipe-to-refresh list that runs in one of two modes.
 * In normal mode a tap opens the editor and the row icons toggle favorite or top. In multi-select
 * mode a tap toggles a check, and a bottom bar offers delete, move, permanent delete or restore.
 * The group lives in noteGroup: NoteGroup events from the EventBus replace it, and the presenter
 * reads it through getGroup before calling back into setNotes, removeSelectedNotes and
 * removeUnfavoritedNote. Selection is kept both in selectedNotes and in each Note's checked flag,
 * and setItemChecked keeps the two in step with the check icon and the bar buttons. Most handlers
 * use noteGroup and noteAdapter, which initData creates.
 */
package com.zm.heinote.main.ui.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.zm.heinote.R;
import com.zm.heinote.main.note.presenter.NoteListPresenter;
import com.zm.heinote.main.adapter.MoveDialogAdapter;
import com.zm.heinote.main.adapter.NoteAdapter;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.heinote.main.ui.MainActivity;
import com.zm.heinote.main.widget.SimpleDividerView;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.base.ui.BaseMVPFragment;
import com.zm.library.utils.ClickFilerUtil;
import com.zm.library.utils.NetworkUtil;
import com.zm.library.utils.ToastUtil;
import com.zm.library.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteListFragment extends BaseMVPFragment<NoteListView, NoteListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter
        .OnItemChildClickListener, NoteListView {

    @Bind(R.id.main_list_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.main_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.main_add)
    ImageView mAddIv;
    @Bind(R.id.search_et)
    EditText mSearchEt;
    @Bind(R.id.main_clear)
    ImageView mClearIv;
    @Bind(R.id.main_title)
    TextView mTitleTv;
    @Bind(R.id.main_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.main_select_all)
    TextView mSelectAllTv;
    @Bind(R.id.main_cancel)
    TextView mCancelTv;
    @Bind(R.id.fragment_note_move)
    TextView mMoveTv;
    @Bind(R.id.fragment_note_remove)
    TextView mRemoveTv;
    @Bind(R.id.fragment_note_recycle)
    TextView mRecycleTv;
    @Bind(R.id.fragment_note_recovery)
    TextView mRecoveryTv;
    @Bind(R.id.fragment_note_operation_rl)
    RelativeLayout mOperationRl;
    @Bind(R.id.fragment_note_recycle_rl)
    RelativeLayout mRecycleOperationRl;
    @Bind(R.id.prompt_recycle)
    TextView mPromptRecycleTv;
    @Bind(R.id.main_search_rl)
    RelativeLayout mSearchRl;
    @Bind(R.id.main_menu)
    ImageView mMainMenu;

    /**
     * Besides the rows, the adapter's edit-mode flag is what every handler here checks to tell
     * selection mode from normal mode.
     */
    private NoteAdapter noteAdapter;
    /**
     * The presenter reads this list through getSelectedNotes, which returns the field itself, so
     * batch actions see the current selection.
     */
    private List<Note> selectedNotes = new ArrayList<>();
    /**
     * The group's name is compared with fixed names to pick recycle-bin or favorites behaviour;
     * initData starts it as 全部 with class id 0.
     */
    private NoteGroup noteGroup;

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return super.getActivity();
    }

    @OnClick({R.id.main_menu, R.id.main_add, R.id.main_cancel, R.id.main_select_all, R.id.main_clear, R.id.fragment_note_remove, R.id.fragment_note_move, R.id.fragment_note_recycle, R.id.fragment_note_recovery})
    public void onClick(View view) {
        // When ClickFilerUtil.filter() returns true the click is dropped, so no dialog or mode
        // change below runs.
        if (ClickFilerUtil.filter()) {
            return;
        }
        switch (view.getId()) {
            case R.id.main_menu:
                ((MainActivity) getActivity()).toggleDrawer();
                break;
            case R.id.main_add:
                createNote();
                break;
            case R.id.main_cancel:
                // Cancel leaves multi-select mode; setSelectMode(false) is the exit path.
                setSelectMode(false);
                break;
            case R.id.main_select_all:
                toggleSelectAll();
                break;
            case R.id.main_clear:
                // Clearing the text fires the watcher from initView, which hides this clear icon
                // and reloads the notes.
                mSearchEt.setText("");
                break;
            case R.id.fragment_note_remove:
                showDeleteDialog();
                break;
            case R.id.fragment_note_move:
                showMoveDialog();
                break;
            case R.id.fragment_note_recycle:
                showPermanentDeleteDialog();
                break;
            case R.id.fragment_note_recovery:
                showRecoverDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds an unsaved note carrying the current group's name and class id and hands it to the
     * editor; in the default 全部 group the class id is 0L.
     */
    private void createNote() {
        Note note = new Note();
        note.setNote_name(noteGroup.getNote_name());
        // A null class id is left unset on the new note.
        if (noteGroup.getClass_id() != null) {
            note.setClass_id(noteGroup.getClass_id());
        }
        openEditor(note);
    }

    /**
     * Confirmation before restoring; the presenter takes the notes to restore from
     * getSelectedNotes.
     */
    private void showRecoverDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setContentStr("确定恢复选中的所有笔记吗？").setYesStr("确定")
                .setOnYesClickListener(new CustomDialog
                .OnYesClickListener() {
            @Override
            public void onYesClick() {
                // The dialog is dismissed right after the call, whatever the call's outcome.
                mPresenter.restoreNotes();
                dialog.dismiss();
            }
        }).setNoStr("取消").show();
    }

    /**
     * Same confirmation flow as restore, but it calls deleteNotes on the current selection.
     */
    private void showPermanentDeleteDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setContentStr("确定彻底删除选中的笔记吗？").setYesStr
                ("确定").setOnYesClickListener(new CustomDialog
                .OnYesClickListener() {
            @Override
            public void onYesClick() {
                mPresenter.deleteNotes();
                dialog.dismiss();
            }
        }).setNoStr("取消").show();
    }

    /**
     * Bottom-sheet confirmation for moving the selection to the recycle bin; the label embeds the
     * selection size as it was when the sheet opened.
     */
    private void showDeleteDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .del_group_or_note_layout, null);
        final TextView deleteTv = (TextView) view
                .findViewById(R.id.del);
        deleteTv.setText("删除" + getSelectedNotes().size() + "个便签");
        TextView cancelTv = (TextView) view.findViewById
                (R.id.dialog_move_footer_cancel);
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.moveToRecycle();
                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The sheet slides in at the bottom and spans AppUtil.screenWidth.
        dialog.setGravity(Gravity.BOTTOM).setWindowAnimation(R.style.menu_dialog).setWindowWidth
                (AppUtil.screenWidth).setContentView(view);
        dialog.show();
    }

    /**
     * If not everything is selected, the list is cleared and every row is checked. Clearing first
     * matters because setItemChecked(true) appends without checking for an existing entry.
     * Example: with 2 of 5 selected, clearing and adding all 5 gives size 5, and the label flips.
     * Otherwise every row is unchecked.
     */
    private void toggleSelectAll() {
        if (selectedNotes.size() != noteAdapter.getData().size()) {
            selectedNotes.clear();
            for (int i = 0; i < noteAdapter.getData().size(); i++) {
                setItemChecked(i, true);
            }
        } else {
            for (int i = 0; i < noteAdapter.getData().size(); i++) {
                setItemChecked(i, false);
            }
        }
    }

    /**
     * Unchecks each adapter row through setItemChecked, so the label and the batch buttons are
     * updated too.
     */
    private void clearSelection() {
        for (int i = 0; i < noteAdapter.getData().size(); i++) {
            setItemChecked(i, false);
        }
    }

    /**
     * The single place that changes selection. Passing true appends unconditionally, so callers
     * only check rows that are unchecked: the tap handler flips the stored flag, and the other
     * callers clear the selection first.
     */
    private void setItemChecked(int position, boolean value) {
        if (value) {
            selectedNotes.add(noteAdapter.getData().get(position));
        } else {
            // List.remove uses Note.equals and drops only the first match.
            selectedNotes.remove(noteAdapter.getData().get(position));
        }
        noteAdapter.getData().get
                (position).setChecked(value);
        // getViewByPosition returns null for rows not currently laid out, so only visible icons
        // change here; the checked flag above is the only record for the other rows.
        final ImageView checkIv = (ImageView) noteAdapter
                .getViewByPosition(position, R.id
                        .note_list_item_check);
        if (null != checkIv) {
            checkIv.setImageResource(value ? R.drawable
                    .icon_checked : R.drawable
                    .icon_unchecked);
        }
        // The label switches to 全不选 once every row is selected; an empty list also gives 0 == 0
        // and shows 全不选.
        if (selectedNotes.size() == noteAdapter.getData()
                .size()) {
            mSelectAllTv.setText("全不选");
        } else {
            mSelectAllTv.setText("全选");
        }
        // All four batch buttons are enabled exactly when at least one note is selected, which
        // overrides the move button's state set by setSelectMode.
        if (selectedNotes.size() > 0) {
            mRemoveTv.setEnabled(true);
            mRecycleTv.setEnabled(true);
            mMoveTv.setEnabled(true);
            mRecoveryTv.setEnabled(true);
        } else {
            mRemoveTv.setEnabled(false);
            mRecycleTv.setEnabled(false);
            mMoveTv.setEnabled(false);
            mRecoveryTv.setEnabled(false);
        }
    }

    /**
     * Bottom sheet listing the target groups that presenter.filterGroups returns for the current
     * group; picking one moves the selection there.
     */
    private void showMoveDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .dialog_move_layout, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id
                .dialog_move_list_view);
        TextView cancelTv = (TextView) view.findViewById(R.id
                .dialog_move_footer_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final MoveDialogAdapter adapter = new MoveDialogAdapter();
        adapter.bindToRecyclerView(rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new SimpleDividerView(getActivity()));
        adapter.setNewData(mPresenter.filterGroups(noteGroup));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the target group's name is passed; the presenter reads the notes from
                // getSelectedNotes.
                mPresenter.moveToGroup(((NoteGroup) adapter.getData().get(position))
                        .getNote_name());
                dialog.dismiss();
            }
        });
        dialog.setGravity(Gravity.BOTTOM).setWindowAnimation(R.style.menu_dialog).setWindowWidth
                (AppUtil.screenWidth).setContentView(view);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_note_list;
    }

    @Override
    protected void initView() {
        // Every edit reloads the list, and the presenter presumably reads the filter through
        // getSearchKey.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the field holds at least one character.
                if (null != editable && editable.length() > 0) {
                    mClearIv.setVisibility(View.VISIBLE);
                } else {
                    mClearIv.setVisibility(View.GONE);
                }
                mPresenter.loadNotes();
            }
        });
    }

    @Override
    protected void initData() {
        setupToolbar();
        EventBus.getDefault().register(this);
        // Default group until a NoteGroup event replaces it; createNote and openEditor already
        // depend on it.
        noteGroup = new NoteGroup();
        noteGroup.setNote_name("全部");
        noteGroup.setClass_id(0L);
        setupAdapter();
    }

    private void setupAdapter() {
        noteAdapter = new NoteAdapter();
        noteAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        noteAdapter.bindToRecyclerView(mRecyclerView);
        // Plays the list's layout animation on its next layout pass.
        mRecyclerView.scheduleLayoutAnimation();
        noteAdapter.setEmptyView(R.layout.empty_layout);
        noteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In normal mode a tap opens the note. In edit mode the row's checked flag is
                // inverted, so repeated taps alternate between checking and unchecking.
                if (!noteAdapter.isEditMode()) {
                    openEditor(noteAdapter.getItem(position));
                } else {
                    boolean selected = !noteAdapter.getData().get(position)
                            .isChecked();
                    setItemChecked(position, selected);
                }
            }
        });
        noteAdapter.setOnItemLongClickListener(new BaseQuickAdapter
                .OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press enters selection only from normal mode and never in the favorites
                // group, while the recycle bin still allows it. It returns true in every case, so
                // the long press is always consumed.
                if (!noteAdapter.isEditMode() && !isFavoriteGroup()) {
                    setSelectMode(true);
                    // This runs after setSelectMode, because setSelectMode clears the selection;
                    // reversed, the pressed row would be unchecked at once.
                    setItemChecked(position, true);
                }
                return true;
            }
        });
        // Pull-to-refresh is handled by onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void setupToolbar() {
        // Requires a BaseActivity host so the toolbar can be installed.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setToolbar(mToolbar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Without a connection the spinner is stopped at once and a toast is shown; in this branch
        // nothing else would stop it.
        if (!NetworkUtil.isNetworkConnected(OkGo.getContext())) {
            mRefreshLayout.setRefreshing(false);
            ToastUtil.show(OkGo.getContext(), "没有网络连接", Toast.LENGTH_SHORT);
            return;
        }
        // A logged-in user triggers a sync, and the spinner keeps running until a NOTES_CHANGED or
        // SYNC_FAILED event stops it. With no user, the spinner is stopped here.
        if (AppUtil.currentUser != null) {
            syncNotes();
        } else {
            showShortText("用户未登录");
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void syncNotes() {
        // Rechecks the user, then leaves the sync itself to MainActivity.syncData.
        if (AppUtil.currentUser != null) {
            ((MainActivity) getActivity()).syncData();
        }
    }

    private void openEditor(Note note) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        Bundle bundle = new Bundle();
        // The editor receives the group name and the serialized note. RECYCLE_NOTE_VIEW is put
        // only in the recycle bin and is absent everywhere else.
        bundle.putString("group_name", noteGroup.getNote_name());
        bundle.putSerializable("note_model", note);
        if (isRecycleGroup()) {
            bundle.putBoolean("RECYCLE_NOTE_VIEW", true);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteGroupEvent(NoteGroup group) {
        // Switching groups shows the recycle-bin prompt with a fade in and out, hides it for any
        // other group, then reloads.
        noteGroup = group;
        if ("回收站".equals(noteGroup.getNote_name())) {
            fadeIn(mPromptRecycleTv);
        } else {
            mPromptRecycleTv.setVisibility(View.GONE);
        }
        mPresenter.loadNotes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(Integer code) {
        // Both this method and onRefreshFinishedEvent take Integer, so the bus delivers every
        // Integer post to both, and each one reacts only to its own code.
        if (code == Constants.EventCodes.NOTES_CHANGED) {
            mPresenter.loadNotes();
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFinishedEvent(Integer code) {
        if (code == Constants.EventCodes.SYNC_FAILED) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setNotes(List<Note> notes) {
        // setSelectMode(false) runs before the data swap, so clearSelection walks the old rows and
        // empties the selection before they are replaced.
        mTitleTv.setText(noteGroup.getNote_name());
        updateSearchVisibility();
        setSelectMode(false);
        noteAdapter.setNewData(notes);
    }

    private void updateSearchVisibility() {
        // Visibility follows the presenter's getGroupNoteCount rather than the adapter's size.
        if (mPresenter.getGroupNoteCount() == 0) {
            mSearchRl.setVisibility(View.GONE);
        } else {
            mSearchRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removeSelectedNotes() {
        for (Note note : selectedNotes) {
            // The index is read before removal so notifyItemRemoved receives the row's old
            // position.
            int index = noteAdapter.getData().indexOf(note);
            noteAdapter.getData().remove(note);
            noteAdapter.notifyItemRemoved(index);
        }
        // The selection is emptied here, but the batch buttons and the select-all label keep their
        // last state.
        selectedNotes.clear();
        updateSearchVisibility();
    }

    @Override
    public List<Note> getSelectedNotes() {
        // Returns the live list, so callers see and can change the fragment's own selection.
        return selectedNotes;
    }

    @Override
    public NoteGroup getGroup() {
        return noteGroup;
    }

    @Override
    public void setGroup(NoteGroup group) {
        // Replaces the group with no reload and no title change, unlike onNoteGroupEvent.
        this.noteGroup = group;
    }

    @Override
    public String getSearchKey() {
        // Current search text, as typed.
        return mSearchEt.getText().toString();
    }

    public boolean isSelecting() {
        // Reports whether the adapter is in multi-select mode.
        return noteAdapter.isEditMode();
    }

    // While the favorites group is shown, the note leaves the list
    @Override
    public void removeUnfavoritedNote(Note note) {
        // Only the favorites view drops the note from its list; every other group keeps showing
        // it.
        if ("收藏".equals(noteGroup.getNote_name())) {
            int index = noteAdapter.getData().indexOf(note);
            noteAdapter.getData().remove(note);
            noteAdapter.notifyItemRemoved(index);
            updateSearchVisibility();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Row icons do nothing in selection mode or when the click filter rejects the tap.
        if (noteAdapter.isEditMode() || ClickFilerUtil.filter()) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        switch (view.getId()) {
            case R.id.note_list_item_fav:
                // The tapped view is passed along with the note, unlike toggleTop.
                mPresenter.toggleFavorite((Note) adapter.getItem(position), view);
                map.put("type", "收藏");
                break;
            case R.id.note_list_item_stick:
                mPresenter.toggleTop((Note) adapter.getItem(position));
                map.put("type", "置顶");
                break;
            default:
                break;
        }
        // The analytics event is sent for every child click that gets past the early return; any
        // other view id sends an empty map.
        MobclickAgent.onEvent(getActivity(), "note_item", map);
    }

    // Switches the list between normal and multi-select mode
    @Override
    public void setSelectMode(boolean isEditMode) {
        // The selection is cleared before the mode flag changes, both on entering and on leaving
        // selection.
        clearSelection();
        noteAdapter.setEditMode(isEditMode);
        if (isEditMode) {
            mRefreshLayout.setEnabled(false);
            mSearchEt.setEnabled(false);
            mCancelTv.setVisibility(View.VISIBLE);
            mAddIv.setVisibility(View.GONE);
            mSelectAllTv.setVisibility(View.VISIBLE);
            mMainMenu.setVisibility(View.GONE);
            // Ordinary groups get the move/remove bar, while the recycle bin and favorites get the
            // permanent-delete/restore bar.
            if (!isRecycleGroup() && !isFavoriteGroup()) {
                mOperationRl.setVisibility(View.VISIBLE);
                mRecycleOperationRl.setVisibility(View.GONE);
            } else {
                mRecycleOperationRl.setVisibility(View.VISIBLE);
                mOperationRl.setVisibility(View.GONE);
            }
            // Move starts disabled when the presenter's group count is zero, and stays so until
            // setItemChecked enables it on the first checked row.
            if (mPresenter.getGroupNoteCount() == 0) {
                mMoveTv.setEnabled(false);
            } else {
                mMoveTv.setEnabled(true);
            }
            ((MainActivity) getActivity()).setDrawerLocked(true);
        } else {
            mRefreshLayout.setEnabled(true);
            mSearchEt.setEnabled(true);
            mCancelTv.setVisibility(View.GONE);
            if (!isRecycleGroup() && !isFavoriteGroup()) {
                // Creating notes is offered only outside the recycle bin and favorites.
                mAddIv.setVisibility(View.VISIBLE);
            } else {
                mAddIv.setVisibility(View.GONE);
            }
            mOperationRl.setVisibility(View.GONE);
            mRecycleOperationRl.setVisibility(View.GONE);
            mSelectAllTv.setVisibility(View.GONE);
            mMainMenu.setVisibility(View.VISIBLE);
            // Resets every row's flag once more after leaving selection mode.
            for (Note note : noteAdapter.getData()) {
                note.setChecked(false);
            }
            ((MainActivity) getActivity()).setDrawerLocked(false);
        }
    }

    private void fadeIn(final View view) {
        // Skipped when the fragment is detached, since no animation should start then.
        if (getActivity() == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Fades from transparent to opaque over 1000 ms, with fillAfter keeping it opaque; on end
        // it chains into fadeOut, about 2 s in all.
        AlphaAnimation ani = new AlphaAnimation(0, 1);
        ani.setDuration(1000);
        ani.setFillAfter(true);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeOut(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(ani);
    }

    private void fadeOut(final View view) {
        if (getActivity() == null) {
            return;
        }
        // Fades back to transparent over 1000 ms and then sets the view to GONE so it stops taking
        // layout space.
        AlphaAnimation ani = new AlphaAnimation(1, 0);
        ani.setDuration(1000);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(ani);
    }

    private boolean isRecycleGroup() {
        // Group type is decided by exact name match; a null name gives false.
        return "回收站".equals(noteGroup.getNote_name());
    }

    private boolean isFavoriteGroup() {
        // Same name match, for the favorites group.
        return "收藏".equals(noteGroup.getNote_name());
    }
}
