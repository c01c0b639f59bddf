/*
 * Set-password screen: the user types a new password twice, the set button becomes enabled once
 * both fields have text, and a passing local check hands off to the presenter. The presenter reads
 * the value back through getPassword and calls onPasswordSet when it is done, which returns result
 * code 1 and closes the screen.
 */
package com.zm.heinote.account.ui;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zm.heinote.R;
import com.zm.heinote.account.presenter.SetPasswordPresenterImpl;
import com.zm.heinote.login.util.PasswordVisibilityToggle;
import com.zm.library.base.ui.BaseMVPActivity;

/**
 * 重新设置密码
 */
public class SetPwdActivity extends BaseMVPActivity<SetPwdView, SetPasswordPresenterImpl> implements SetPwdView{

    @Bind(R.id.password_set_password)
    EditText mPwdEt;

    @Bind(R.id.password_set_confirm)
    EditText mConfirmEt;

    @Bind(R.id.password_set_button)
    Button mSetBtn;

    @Bind(R.id.password_set_show)
    ImageView mShow;

    @Bind(R.id.password_set_confirm_show)
    ImageView mConfirmShow;

    @Bind(R.id.set_pwd_toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        // One shared watcher on both fields, so editing either one rechecks both.
        mPwdEt.addTextChangedListener(passwordWatcher);
        mConfirmEt.addTextChangedListener(passwordWatcher);
        mShow.setOnClickListener(new PasswordVisibilityToggle(mPwdEt, mShow));
        mConfirmShow.setOnClickListener(new PasswordVisibilityToggle(mConfirmEt, mConfirmShow));
    }

    @OnClick({R.id.password_set_button})
    public void onClick(View v) {
        // ButterKnife routes only password_set_button here, through the debounced listener set up
        // in the binder.
        switch (v.getId()) {
            case R.id.password_set_button:
                submitPassword();
                break;
        }
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        if (checkInput()) {
            // The presenter gets no arguments; it pulls the password through getPassword.
            mPresenter.submitPassword();
        }
    }

    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is disabled while either field is empty, so a tap always has text in
            // both. Format and match are still checked only on submit.
            if (TextUtils.isEmpty(mPwdEt.getText()) || TextUtils.isEmpty(mConfirmEt.getText())) {
                mSetBtn.setEnabled(false);
            } else {
                mSetBtn.setEnabled(true);
            }
        }
    };

    /**
     * 进行输入检测
     */
    private boolean checkInput() {
        boolean check = false;
        String password = getPassword();
        String confirm = mConfirmEt.getText().toString();
        // Same rule as the change-password screen: 6 to 12 characters, each printable ASCII from
        // 0x21 to 0x7e, with no spaces.
        if (!password.matches("[\\x21-\\x7e]{6,12}")) {
            mPwdEt.requestFocus();
            showShortText("请输入6－12位数字、字母或字符组成的密码");
        } else if (!confirm.equals(password)) {
            mConfirmEt.requestFocus();
            showShortText("密码不一致");
        } else {
            check = true;
        }
        return check;
    }

    @Override
    public String getPassword() {
        return mPwdEt.getText().toString();
    }

    @Override
    public void onPasswordSet() {
        // Result code 1 tells the activity that started this screen that the password was set,
        // before this screen closes.
        setResult(1);
        finish();
    }
}
