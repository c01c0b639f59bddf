/*
 * Drives one screen for both registration and password reset, choosing the mode from the
 * CHANGE_PASSWORD_TYPE extra. initView labels the screen for that mode and hooks one text watcher
 * to the phone, code and password fields, so every edit re-checks which buttons are enabled.
 * Clicks arrive through onClick. The code button asks the presenter for a code, and
 * onGetCodeSuccess then starts the countdown. The main button validates the password and calls the
 * presenter's register or reset action. The presenter reads the entered values back through the
 * RegisterView getters.
 */
package com.zm.heinote.login.ui.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zm.heinote.R;
import com.zm.heinote.login.presenter.register.RegisterPresenterImpl;
import com.zm.heinote.login.util.CodeCountDownTimer;
import com.zm.heinote.login.util.PasswordVisibilityToggle;
import com.zm.library.base.ui.BaseMVPActivity;

public class RegisterActivity extends BaseMVPActivity<RegisterView, RegisterPresenterImpl>
        implements RegisterView {
    @Bind(R.id.register_password)
    EditText mPasswordEt;
    @Bind(R.id.register_button)
    Button mRegisterBtn;
    @Bind(R.id.register_clear_username_iv)
    ImageView mClearIv;
    @Bind(R.id.register_username)
    EditText mUsernameEt;
    @Bind(R.id.register_dynamic_code_et)
    EditText mDynamicCodeEt;
    @Bind(R.id.register_dynamic_code_btn)
    TextView mDynamicCodeBtn;
    @Bind(R.id.register_pwd_show)
    ImageView mShowPwd;
    @Bind(R.id.title)
    TextView mTitleTv;
    @Bind(R.id.to_agreement)
    TextView mToAgreementTv;

    private CodeCountDownTimer mTimeCount;
    /**
     * 0：注册，1：忘记密码
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void afterSetContentView() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, and type is already 0 when there are no extras,
            // so both cases run in register mode.
            type = bundle.getInt("CHANGE_PASSWORD_TYPE");
        }
        initView();
    }

    private void initView() {

        // Built around the code button; onGetCodeSuccess starts it and onDestroy releases it.
        mTimeCount = new CodeCountDownTimer(mDynamicCodeBtn);

        // mTextWatcher is a field initializer, so it exists by now. Sharing one watcher means an
        // edit in any field re-evaluates every button state.
        mUsernameEt.addTextChangedListener(mTextWatcher);
        mPasswordEt.addTextChangedListener(mTextWatcher);
        mDynamicCodeEt.addTextChangedListener(mTextWatcher);

        mShowPwd.setOnClickListener(new PasswordVisibilityToggle(mPasswordEt, mShowPwd));

        // A type other than 0 or 1 matches neither branch and keeps the layout's default title,
        // button text and hint.
        if (type == 0) {
            mTitleTv.setText(getText(R.string.register));
            mRegisterBtn.setText(R.string.register);
            mPasswordEt.setHint("6－12位数字、字母或字符");
            mToAgreementTv.setVisibility(View.VISIBLE);

            SpannableString spannableString = new SpannableString(getText(R.string.prompt_register));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.main_color));
                    ds.setUnderlineText(false);

                }

                @Override
                public void onClick(View widget) {
                    Intent it = new Intent(RegisterActivity.this, AgreementActivity.class);
                    startActivity(it);
                }
            };
            // A transparent highlight hides the background LinkMovementMethod would paint while
            // the link is pressed.
            mToAgreementTv.setHighlightColor(Color.TRANSPARENT);
            // Characters from index 12 to the end become the link to AgreementActivity.
            // prompt_register must be at least 12 characters long, or setSpan throws.
            spannableString.setSpan(clickableSpan, 12, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mToAgreementTv.append(spannableString);
            mToAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (type == 1) {
            mTitleTv.setText(getText(R.string.reset_password));
            mRegisterBtn.setText(R.string.reset_password);
            mPasswordEt.setHint(R.string.prompt_new_pwd);
        }
    }

    @Override
    public void onGetCodeSuccess() {
        mTimeCount.start();
    }

    @Override
    public String getPhoneNumber() {
        return mUsernameEt.getText().toString();
    }

    @Override
    public String getDynamicCode() {
        return mDynamicCodeEt.getText().toString();
    }

    @Override
    public String getPassword() {
        return mPasswordEt.getText().toString();
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Created when the activity is constructed, so it is ready before initView attaches it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 11 characters enable the code button: with 10 or 12 typed it stays disabled.
            // The content is not checked for digits here.
            if (getPhoneNumber().length() != 11) {
                mDynamicCodeBtn.setEnabled(false);
            } else {
                mDynamicCodeBtn.setEnabled(true);
            }
            if (TextUtils.isEmpty(getPhoneNumber())) {
                mClearIv.setVisibility(View.GONE);
            } else {
                mClearIv.setVisibility(View.VISIBLE);
            }

            // The main button is enabled only when all three fields are non-empty. The password
            // format is checked later, on click, by isPasswordValid.
            if (TextUtils.isEmpty(mPasswordEt.getText())
                    || TextUtils.isEmpty(mUsernameEt.getText())
                    || TextUtils.isEmpty(mDynamicCodeEt.getText())) {
                mRegisterBtn.setEnabled(false);
            } else {
                mRegisterBtn.setEnabled(true);
            }
        }
    };

    @OnClick({R.id.register_clear_username_iv, R.id.register_button, R.id.register_dynamic_code_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_clear_username_iv:
                // Clearing the text fires the watcher, which hides this icon and disables the code
                // and main buttons.
                mUsernameEt.setText("");
                break;
            case R.id.register_button:
                toRegister();
                break;
            case R.id.register_dynamic_code_btn:
                mPresenter.getDynamicPassword();
                break;
        }
    }

    private void toRegister() {
        if (isPasswordValid()) {
            // Only types 0 and 1 call the presenter; with any other type a valid click does
            // nothing.
            switch (type) {
                case 0:
                    mPresenter.doRegister();
                    break;
                case 1:
                    mPresenter.doReset();
                    break;
            }
        }
    }

    private boolean isPasswordValid() {

        String password = getPassword();
        // Accepts 6 to 12 printable ASCII characters other than space (0x21 to 0x7e). "abc123"
        // passes, "abc 12" fails on the space, and a 13-character password fails on length.
        if (!password.matches("[\\x21-\\x7e]{6,12}")) {
            mPasswordEt.requestFocus();
            showShortText("请输入6－12位数字、字母或字符组成的密码");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimeCount.release();
    }
}
