/*
 * Binds the phone-change screen's toolbar, current-phone label, new-phone field, code button, code
 * field and submit button into the activity by view id. Each id is required, so ButterKnife throws
 * during bind if the layout lacks one. unbind nulls all six fields so the views are not retained.
 */
package com.zm.heinote.account.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class PhoneModifyActivity$$ViewBinder<T extends PhoneModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView(finder.<View>findRequiredView(source, R.id.phone_modify_toolbar, "field 'mToolbar'"), R.id.phone_modify_toolbar, "field 'mToolbar'");
    target.mPhoneTv = finder.castView(finder.<View>findRequiredView(source, R.id.phone_modify_phone, "field 'mPhoneTv'"), R.id.phone_modify_phone, "field 'mPhoneTv'");
    target.mPhoneEt = finder.castView(finder.<View>findRequiredView(source, R.id.phone_modify_phone_et, "field 'mPhoneEt'"), R.id.phone_modify_phone_et, "field 'mPhoneEt'");
    target.mCodeBtn = finder.castView(finder.<View>findRequiredView(source, R.id.phone_modify_code_btn, "field 'mCodeBtn'"), R.id.phone_modify_code_btn, "field 'mCodeBtn'");
    target.mCodeEt = finder.castView(finder.<View>findRequiredView(source, R.id.phone_modify_code_et, "field 'mCodeEt'"), R.id.phone_modify_code_et, "field 'mCodeEt'");
    target.mSubmitBtn = finder.castView(finder.<View>findRequiredView(source, R.id.phone_modify_button, "field 'mSubmitBtn'"), R.id.phone_modify_button, "field 'mSubmitBtn'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mPhoneTv = null;
    target.mPhoneEt = null;
    target.mCodeBtn = null;
    target.mCodeEt = null;
    target.mSubmitBtn = null;
  }
}
