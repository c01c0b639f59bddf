/*
 * ButterKnife binder for SetPwdActivity: bind fills its six view fields by resource id and
 * attaches the set button's click handler, and unbind nulls the fields. Any missing id or
 * mismatched view type fails at bind time with an error naming the field.
 */
package com.zm.heinote.account.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

public class SetPwdActivity$$ViewBinder<T extends SetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.set_pwd_toolbar, "field 'mToolbar'"), R.id.set_pwd_toolbar, "field 'mToolbar'");
    target.mPwdEt = finder.castView(finder.findRequiredView(source, R.id.password_set_password, "field 'mPwdEt'"), R.id.password_set_password, "field 'mPwdEt'");
    target.mConfirmEt = finder.castView(finder.findRequiredView(source, R.id.password_set_confirm, "field 'mConfirmEt'"), R.id.password_set_confirm, "field 'mConfirmEt'");
    // The set button is looked up once and used for both the field and the listener, so its error
    // description names both.
    View view;
    view = finder.findRequiredView(source, R.id.password_set_button, "field 'mSetBtn' and method 'onClick'");
    target.mSetBtn = finder.castView(view, R.id.password_set_button, "field 'mSetBtn'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps on
    // the button reach target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mShow = finder.castView(finder.findRequiredView(source, R.id.password_set_show, "field 'mShow'"), R.id.password_set_show, "field 'mShow'");
    target.mConfirmShow = finder.castView(finder.findRequiredView(source, R.id.password_set_confirm_show, "field 'mConfirmShow'"), R.id.password_set_confirm_show, "field 'mConfirmShow'");
  }

  /**
   * Only fields are cleared here; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mPwdEt = null;
    target.mConfirmEt = null;
    target.mSetBtn = null;
    target.mShow = null;
    target.mConfirmShow = null;
  }
}
