/*
 * Connects a NoteListFragment to its layout: bind looks up eighteen views by id in source, casts
 * each to its field's type and stores it on target, and unbind sets those same fields back to
 * null. Nine of them, the clear, add, cancel, remove, move, select-all, menu, recycle and recovery
 * controls, also get a click listener that forwards to target.onClick, so that one method handles
 * all nine and must tell them apart by the view it receives. The fields hold nothing usable until
 * bind has run, and they must not be used after unbind.
 */
package com.zm.heinote.main.ui.note;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

/**
 * Typed on T so any NoteListFragment subclass can be bound; it writes target's fields and calls
 * onClick directly, so those members must stay reachable from this package.
 */
public class NoteListFragment$$ViewBinder<T extends NoteListFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails with an exception that quotes its description string when the id
     * is absent, so a layout missing any of these ids breaks binding here rather than at first
     * use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_list_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.main_list_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.main_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.main_refresh, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
        target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
        // For clickable views the description names both the field and onClick, so the error for a
        // missing view mentions both bindings.
        view = finder.findRequiredView(source, R.id.main_clear, "field 'mClearIv' and method 'onClick'");
        target.mClearIv = finder.castView(view, R.id.main_clear, "field 'mClearIv'");
        // The listener is attached before view is reassigned by the next lookup; moving the next
        // findRequiredView above this would put it on the wrong control. DebouncingOnClickListener
        // drops a click while an earlier debounced click is still pending, across all such
        // listeners, so two fast taps on different buttons run only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.main_toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.main_add, "field 'mAddIv' and method 'onClick'");
        target.mAddIv = finder.castView(view, R.id.main_add, "field 'mAddIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_title, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.main_title, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.main_cancel, "field 'mCancelTv' and method 'onClick'");
        target.mCancelTv = finder.castView(view, R.id.main_cancel, "field 'mCancelTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_note_remove, "field 'mRemoveTv' and method 'onClick'");
        target.mRemoveTv = finder.castView(view, R.id.fragment_note_remove, "field 'mRemoveTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_note_move, "field 'mMoveTv' and method 'onClick'");
        target.mMoveTv = finder.castView(view, R.id.fragment_note_move, "field 'mMoveTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The operation containers are bound as fields only; taps on them are not routed to
        // onClick.
        view = finder.findRequiredView(source, R.id.fragment_note_operation_rl, "field 'mOperationRl'");
        target.mOperationRl = finder.castView(view, R.id.fragment_note_operation_rl, "field 'mOperationRl'");
        view = finder.findRequiredView(source, R.id.main_select_all, "field 'mSelectAllTv' and method 'onClick'");
        target.mSelectAllTv = finder.castView(view, R.id.main_select_all, "field 'mSelectAllTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_menu, "field 'mMainMenu' and method 'onClick'");
        target.mMainMenu = finder.castView(view, R.id.main_menu, "field 'mMainMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_search_rl, "field 'mSearchRl'");
        target.mSearchRl = finder.castView(view, R.id.main_search_rl, "field 'mSearchRl'");
        view = finder.findRequiredView(source, R.id.prompt_recycle, "field 'mPromptRecycleTv'");
        target.mPromptRecycleTv = finder.castView(view, R.id.prompt_recycle, "field 'mPromptRecycleTv'");
        view = finder.findRequiredView(source, R.id.fragment_note_recycle_rl, "field 'mRecycleOperationRl'");
        target.mRecycleOperationRl = finder.castView(view, R.id.fragment_note_recycle_rl, "field 'mRecycleOperationRl'");
        view = finder.findRequiredView(source, R.id.fragment_note_recycle, "field 'mRecycleTv' and method 'onClick'");
        target.mRecycleTv = finder.castView(view, R.id.fragment_note_recycle, "field 'mRecycleTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_note_recovery, "field 'mRecoveryTv' and method 'onClick'");
        target.mRecoveryTv = finder.castView(view, R.id.fragment_note_recovery, "field 'mRecoveryTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        // Clears each field assigned in bind; a field added to bind needs a matching line here.
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mSearchEt = null;
        target.mClearIv = null;
        target.mToolbar = null;
        target.mAddIv = null;
        target.mTitleTv = null;
        target.mCancelTv = null;
        target.mRemoveTv = null;
        target.mMoveTv = null;
        target.mOperationRl = null;
        target.mSelectAllTv = null;
        target.mMainMenu = null;
        target.mSearchRl = null;
        target.mPromptRecycleTv = null;
        target.mRecycleOperationRl = null;
        target.mRecycleTv = null;
        target.mRecoveryTv = null;
    }
}
