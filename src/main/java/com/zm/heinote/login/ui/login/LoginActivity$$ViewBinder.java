/*
 * Connects the login screen's fields to the views of its layout and sends their clicks to one
 * handler. bind looks up each id in source through ButterKnife's Finder, casts the view to the
 * field's type and stores it on target. Nine of the views also get a debouncing click listener
 * that forwards to target.onClick, so the activity's switch on view id decides what each tap does.
 * unbind clears the same nineteen fields, so bind must come before any use of them, and unbind
 * afterwards drops the view references.
 */
package com.zm.heinote.login.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

/**
 * T is LoginActivity or a subclass, and its package-visible fields receive the views directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and its message names the field from
   * the description string. A layout that lacks any of these ids therefore fails at bind time
   * rather than later with a null field. The one view local is reused for every lookup, so it must
   * hold the view just found when setOnClickListener runs after it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'mUsernameView'");
    target.mUsernameView = finder.castView(view, R.id.username, "field 'mUsernameView'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.login_password, "field 'mPasswordView'");
    // The description names both the field and the method because this view feeds both; castView
    // gets the narrower text because only the cast can fail at that point.
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = finder.castView(view, R.id.sign_in_button, "field 'mLoginBtn'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run, so a quick double tap on the sign-in button calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The QQ and WeChat icons, like every other clickable view here, get their own listener
    // instance, but each one calls the same target.onClick.
    view = finder.findRequiredView(source, R.id.login_qq, "field 'loginQQ' and method 'onClick'");
    target.loginQQ = finder.castView(view, R.id.login_qq, "field 'loginQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_wechat, "field 'loginWeChat' and method 'onClick'");
    target.loginWeChat = finder.castView(view, R.id.login_wechat, "field 'loginWeChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_normal_ll, "field 'mLoginNormalLl' and method 'onClick'");
    target.mLoginNormalLl = finder.castView(view, R.id.login_normal_ll, "field 'mLoginNormalLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The field is a plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.login_normal_v, "field 'mLoginNormalV'");
    target.mLoginNormalV = view;
    view = finder.findRequiredView(source, R.id.login_fast_ll, "field 'mLoginFastLl' and method 'onClick'");
    target.mLoginFastLl = finder.castView(view, R.id.login_fast_ll, "field 'mLoginFastLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_fast_v, "field 'mLoginFastV'");
    target.mLoginFastV = view;
    view = finder.findRequiredView(source, R.id.login_del_username_iv, "field 'mDelUsernameIv' and method 'onClick'");
    target.mDelUsernameIv = finder.castView(view, R.id.login_del_username_iv, "field 'mDelUsernameIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_forget_password_tv, "field 'mForgetPasswordTv' and method 'onClick'");
    target.mForgetPasswordTv = finder.castView(view, R.id.login_forget_password_tv, "field 'mForgetPasswordTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_dynamic_code_et, "field 'mDynamicPasswordEt'");
    target.mDynamicPasswordEt = finder.castView(view, R.id.login_dynamic_code_et, "field 'mDynamicPasswordEt'");
    view = finder.findRequiredView(source, R.id.login_dynamic_password_btn, "field 'mDynamicPasswordBtn' and method 'onClick'");
    target.mDynamicPasswordBtn = finder.castView(view, R.id.login_dynamic_password_btn, "field 'mDynamicPasswordBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register_tv, "field 'mRegisterTv' and method 'onClick'");
    target.mRegisterTv = finder.castView(view, R.id.login_register_tv, "field 'mRegisterTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_password_rl, "field 'mLoginPasswordRl'");
    target.mLoginPasswordRl = finder.castView(view, R.id.login_password_rl, "field 'mLoginPasswordRl'");
    view = finder.findRequiredView(source, R.id.login_dynamic_password_ll, "field 'mLoginDynamicPasswordLl'");
    target.mLoginDynamicPasswordLl = finder.castView(view, R.id.login_dynamic_password_ll, "field 'mLoginDynamicPasswordLl'");
    view = finder.findRequiredView(source, R.id.login_pwd_show, "field 'mShowPwd'");
    target.mShowPwd = finder.castView(view, R.id.login_pwd_show, "field 'mShowPwd'");
    view = finder.findRequiredView(source, R.id.login_normal_tv, "field 'mNormalTv'");
    target.mNormalTv = finder.castView(view, R.id.login_normal_tv, "field 'mNormalTv'");
    view = finder.findRequiredView(source, R.id.login_fast_tv, "field 'mFastTv'");
    target.mFastTv = finder.castView(view, R.id.login_fast_tv, "field 'mFastTv'");
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mUsernameView = null;
    target.mPasswordView = null;
    target.mLoginBtn = null;
    target.loginQQ = null;
    target.loginWeChat = null;
    target.mLoginNormalLl = null;
    target.mLoginNormalV = null;
    target.mLoginFastLl = null;
    target.mLoginFastV = null;
    target.mDelUsernameIv = null;
    target.mForgetPasswordTv = null;
    target.mDynamicPasswordEt = null;
    target.mDynamicPasswordBtn = null;
    target.mRegisterTv = null;
    target.mLoginPasswordRl = null;
    target.mLoginDynamicPasswordLl = null;
    target.mShowPwd = null;
    target.mNormalTv = null;
    target.mFastTv = null;
  }
}
