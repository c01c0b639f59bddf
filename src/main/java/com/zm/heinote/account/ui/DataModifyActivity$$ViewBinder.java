/*
 * Binds the profile-edit screen's save label, toolbar, nickname field and signature field into the
 * activity by view id. Each lookup is required, so a missing id makes ButterKnife throw during
 * bind. unbind sets all four fields back to null.
 */
package com.zm.heinote.account.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class DataModifyActivity$$ViewBinder<T extends DataModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSaveTv = finder.castView(finder.<View>findRequiredView(source, R.id.data_modify_save, "field 'mSaveTv'"), R.id.data_modify_save, "field 'mSaveTv'");
    target.mToolbar = finder.castView(finder.<View>findRequiredView(source, R.id.data_modify_toolbar, "field 'mToolbar'"), R.id.data_modify_toolbar, "field 'mToolbar'");
    target.mNicknameEt = finder.castView(finder.<View>findRequiredView(source, R.id.data_modify_nick_name_et, "field 'mNicknameEt'"), R.id.data_modify_nick_name_et, "field 'mNicknameEt'");
    target.mPersonalSignatureEt = finder.castView(finder.<View>findRequiredView(source, R.id.data_modify_sign_et, "field 'mPersonalSignatureEt'"), R.id.data_modify_sign_et, "field 'mPersonalSignatureEt'");
  }

  @Override public void unbind(T target) {
    target.mSaveTv = null;
    target.mToolbar = null;
    target.mNicknameEt = null;
    target.mPersonalSignatureEt = null;
  }
}
