/*
 * ButterKnife binder for PwdModifyActivity: bind looks up each of its eight annotated view fields
 * in the inflated layout by resource id, and unbind clears them again.
 */
package com.zm.heinote.account.ui;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class PwdModifyActivity$$ViewBinder<T extends PwdModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // layout, and castView fails the same way if the view's type does not match the field's
    // declared type.
    target.mOldPwdEt = finder.castView(finder.findRequiredView(source, R.id.modify_old_pwd, "field 'mOldPwdEt'"), R.id.modify_old_pwd, "field 'mOldPwdEt'");
    target.mNewPwdEt = finder.castView(finder.findRequiredView(source, R.id.modify_new_pwd, "field 'mNewPwdEt'"), R.id.modify_new_pwd, "field 'mNewPwdEt'");
    target.mConfirmPwdEt = finder.castView(finder.findRequiredView(source, R.id.modify_confirm_pwd, "field 'mConfirmPwdEt'"), R.id.modify_confirm_pwd, "field 'mConfirmPwdEt'");
    target.mSubmit = finder.castView(finder.findRequiredView(source, R.id.modify_pwd_btn, "field 'mSubmit'"), R.id.modify_pwd_btn, "field 'mSubmit'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.modify_pwd_toolbar, "field 'mToolbar'"), R.id.modify_pwd_toolbar, "field 'mToolbar'");
    target.mOldShow = finder.castView(finder.findRequiredView(source, R.id.modify_old_show, "field 'mOldShow'"), R.id.modify_old_show, "field 'mOldShow'");
    target.mNewShow = finder.castView(finder.findRequiredView(source, R.id.modify_new_show, "field 'mNewShow'"), R.id.modify_new_show, "field 'mNewShow'");
    target.mConfirmShow = finder.castView(finder.findRequiredView(source, R.id.modify_confirm_show, "field 'mConfirmShow'"), R.id.modify_confirm_show, "field 'mConfirmShow'");
  }

  @Override public void unbind(T target) {
    // Nulling every bound field lets the activity stop holding onto its views after unbind.
    target.mOldPwdEt = null;
    target.mNewPwdEt = null;
    target.mConfirmPwdEt = null;
    target.mSubmit = null;
    target.mToolbar = null;
    target.mOldShow = null;
    target.mNewShow = null;
    target.mConfirmShow = null;
  }
}
