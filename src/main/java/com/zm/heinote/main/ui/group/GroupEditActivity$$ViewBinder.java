/*
 * Fills GroupEditActivity's six view fields from its layout and empties them again. bind has to
 * run before the activity touches mToolbar, the list or the action buttons.
 */
package com.zm.heinote.main.ui.group;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class GroupEditActivity$$ViewBinder<T extends GroupEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail and name the field, so the layout must contain all
   * six ids.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.group_edit_list, "field 'mRecyclerView'"), R.id.group_edit_list, "field 'mRecyclerView'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.group_edit_toolbar, "field 'mToolbar'"), R.id.group_edit_toolbar, "field 'mToolbar'");
    target.mAddIv = finder.castView(finder.findRequiredView(source, R.id.group_edit_add, "field 'mAddIv'"), R.id.group_edit_add, "field 'mAddIv'");
    target.mSelectAllTv = finder.castView(finder.findRequiredView(source, R.id.group_edit_select_all, "field 'mSelectAllTv'"), R.id.group_edit_select_all, "field 'mSelectAllTv'");
    target.mDeleteTv = finder.castView(finder.findRequiredView(source, R.id.group_edit_delete, "field 'mDeleteTv'"), R.id.group_edit_delete, "field 'mDeleteTv'");
    target.mRenameTv = finder.castView(finder.findRequiredView(source, R.id.group_edit_rename, "field 'mRenameTv'"), R.id.group_edit_rename, "field 'mRenameTv'");
  }

  /**
   * Resets each field bound above to null, after which the views can no longer be reached through
   * the activity.
   */
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mAddIv = null;
    target.mSelectAllTv = null;
    target.mDeleteTv = null;
    target.mRenameTv = null;
  }
}
