/*
 * Connects the register layout to RegisterActivity: bind finds each required view by id, casts it
 * into the matching field, and gives click listeners to the register button, the clear-phone icon
 * and the code button. All three listeners forward to the activity's single onClick, which tells
 * them apart by view id. unbind nulls all nine fields so the activity no longer references the
 * views. The password-visibility icon gets no listener here, because the activity sets its own in
 * initView.
 */
package com.zm.heinote.login.ui.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when an id is missing, so the layout
        // must contain every id bound below.
        view = finder.findRequiredView(source, R.id.register_password, "field 'mPasswordEt'");
        target.mPasswordEt = finder.castView(view, R.id.register_password, "field 'mPasswordEt'");
        view = finder.findRequiredView(source, R.id.register_button, "field 'mRegisterBtn' and method 'onClick'");
        target.mRegisterBtn = finder.castView(view, R.id.register_button, "field 'mRegisterBtn'");
        // DebouncingOnClickListener drops a click that follows another one too quickly, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.register_clear_username_iv, "field 'mClearIv' and method 'onClick'");
        target.mClearIv = finder.castView(view, R.id.register_clear_username_iv, "field 'mClearIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.register_username, "field 'mUsernameEt'");
        target.mUsernameEt = finder.castView(view, R.id.register_username, "field 'mUsernameEt'");
        view = finder.findRequiredView(source, R.id.register_dynamic_code_et, "field 'mDynamicCodeEt'");
        target.mDynamicCodeEt = finder.castView(view, R.id.register_dynamic_code_et, "field 'mDynamicCodeEt'");
        view = finder.findRequiredView(source, R.id.register_dynamic_code_btn, "field 'mDynamicCodeBtn' and method 'onClick'");
        target.mDynamicCodeBtn = finder.castView(view, R.id.register_dynamic_code_btn, "field 'mDynamicCodeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.to_agreement, "field 'mToAgreementTv'");
        target.mToAgreementTv = finder.castView(view, R.id.to_agreement, "field 'mToAgreementTv'");
        view = finder.findRequiredView(source, R.id.register_pwd_show, "field 'mShowPwd'");
        target.mShowPwd = finder.castView(view, R.id.register_pwd_show, "field 'mShowPwd'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    }

    @Override
    public void unbind(T target) {
        // Must cover every field assigned in bind; a field left out here would keep its view
        // referenced after unbind.
        target.mPasswordEt = null;
        target.mRegisterBtn = null;
        target.mClearIv = null;
        target.mUsernameEt = null;
        target.mDynamicCodeEt = null;
        target.mDynamicCodeBtn = null;
        target.mToAgreementTv = null;
        target.mShowPwd = null;
        target.mTitleTv = null;
    }
}
