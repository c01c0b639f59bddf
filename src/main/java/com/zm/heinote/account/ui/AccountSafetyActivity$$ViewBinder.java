/*
 * Binds the account-safety screen's toolbar, phone labels and password label into the activity's
 * fields by view id, casting each to the field's type. Every id is looked up with
 * findRequiredView, so ButterKnife throws if any of the four is missing from the layout.
 */
package com.zm.heinote.account.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class AccountSafetyActivity$$ViewBinder<T extends AccountSafetyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView(finder.<View>findRequiredView(source, R.id.account_safety_toolbar, "field 'mToolbar'"), R.id.account_safety_toolbar, "field 'mToolbar'");
    target.mModifyPhoneTv = finder.castView(finder.<View>findRequiredView(source, R.id.account_safety_modify_phone, "field 'mModifyPhoneTv'"), R.id.account_safety_modify_phone, "field 'mModifyPhoneTv'");
    target.mCurrPhoneTv = finder.castView(finder.<View>findRequiredView(source, R.id.account_safety_current_phone, "field 'mCurrPhoneTv'"), R.id.account_safety_current_phone, "field 'mCurrPhoneTv'");
    target.mModifyPasswordTv = finder.castView(finder.<View>findRequiredView(source, R.id.account_safety_modify_password, "field 'mModifyPasswordTv'"), R.id.account_safety_modify_password, "field 'mModifyPasswordTv'");
  }

  /**
   * Nulls each bound field so the activity no longer holds its views once unbound.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mModifyPhoneTv = null;
    target.mCurrPhoneTv = null;
    target.mModifyPasswordTv = null;
  }
}
