/*
 * Runs the login screen: it reads the entered account, password or SMS code, checks it and hands
 * the login to the presenter, then reacts when the presenter reports back through the LoginView
 * methods. A fastLogin flag, set only by switchLoginMode, decides which input section is shown and
 * which field attemptLogin checks, and the presenter can read it through isFastLogin. A text
 * watcher on the account field enables the code button for exactly 11 characters, and the
 * countdown tied to that button starts when the presenter calls startDynamicCountdown. After
 * success it opens the lottery or the main screen, depending on an extra read at setup, and
 * finishes itself.
 */
package com.zm.heinote.login.ui.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zm.heinote.R;
import com.zm.heinote.login.presenter.impl.LoginPresenterImpl;
import com.zm.heinote.login.ui.register.RegisterActivity;
import com.zm.heinote.login.util.CodeCountDownTimer;
import com.zm.heinote.login.util.PasswordVisibilityToggle;
import com.zm.heinote.main.ui.MainActivity;
import com.zm.heinote.sign.ui.LotteryActivity;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.ui.BaseMVPActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseMVPActivity<LoginView, LoginPresenterImpl> implements LoginView {

    @Bind(R.id.username)
    EditText mUsernameView;
    @Bind(R.id.login_password)
    EditText mPasswordView;

    @Bind(R.id.sign_in_button)
    Button mLoginBtn;
    @Bind(R.id.login_qq)
    ImageView loginQQ;
    @Bind(R.id.login_wechat)
    ImageView loginWeChat;

    @Bind(R.id.login_normal_ll)
    LinearLayout mLoginNormalLl;
    @Bind(R.id.login_normal_v)
    View mLoginNormalV;
    @Bind(R.id.login_fast_ll)
    LinearLayout mLoginFastLl;
    @Bind(R.id.login_fast_v)
    View mLoginFastV;

    @Bind(R.id.login_del_username_iv)
    ImageView mDelUsernameIv;
    @Bind(R.id.login_forget_password_tv)
    TextView mForgetPasswordTv;
    @Bind(R.id.login_dynamic_code_et)
    EditText mDynamicPasswordEt;
    @Bind(R.id.login_dynamic_password_btn)
    TextView mDynamicPasswordBtn;
    @Bind(R.id.login_register_tv)
    TextView mRegisterTv;
    @Bind(R.id.login_password_rl)
    RelativeLayout mLoginPasswordRl;
    @Bind(R.id.login_dynamic_password_ll)
    LinearLayout mLoginDynamicPasswordLl;
    @Bind(R.id.login_pwd_show)
    ImageView mShowPwd;
    @Bind(R.id.login_normal_tv)
    TextView mNormalTv;
    @Bind(R.id.login_fast_tv)
    TextView mFastTv;
    /**
     * Stays false until switchLoginMode changes it, so the screen opens in password mode.
     */
    private boolean fastLogin;
    /**
     * True only when the starting intent carried LOGIN_TO_LOTTERY set to true; onLoginSuccess uses
     * it to choose where to go.
     */
    private boolean fromLottery;
    /**
     * Built around mDynamicPasswordBtn in afterSetContentView and released in onDestroy.
     */
    private CodeCountDownTimer dynamicCodeCountdown;

    @Override
    protected void afterSetContentView() {
        // Applies password mode to the views before any user input, since fastLogin still holds
        // its default false here.
        switchLoginMode(fastLogin);
        // Read on creation, so both login and register go on to the lottery when it opened this screen.
        fromLottery = getIntent().getBooleanExtra("LOGIN_TO_LOTTERY", false);
        dynamicCodeCountdown = new CodeCountDownTimer(mDynamicPasswordBtn);
        // PasswordVisibilityToggle handles the eye icon instead of onClick, which is why
        // login_pwd_show is missing from the @OnClick list.
        mShowPwd.setOnClickListener(new PasswordVisibilityToggle(mPasswordView, mShowPwd));
        mUsernameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // Runs after every edit. Only a length of exactly 11 enables the code button, so 10 or
            // 12 characters leave it disabled, and any non-empty text shows the clear icon. Until
            // the first edit, both keep the state the layout gave them.
            @Override
            public void afterTextChanged(Editable s) {
                // 输入手机号，自动开启获取动态密码
                if (s.length() != 11) {
                    mDynamicPasswordBtn.setEnabled(false);
                } else {
                    mDynamicPasswordBtn.setEnabled(true);
                }
                if (TextUtils.isEmpty(s)) {
                    mDelUsernameIv.setVisibility(View.GONE);
                } else {
                    mDelUsernameIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK so that a QQ or WeChat authorization can
        // deliver its outcome to it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the account first and stops there if it is empty, so only one message shows. It then
     * checks only the field for the current mode, the code in fast mode and the password
     * otherwise, before asking the presenter to log in.
     */
    private void attemptLogin() {
        if (validateUsername()) {
            if ((isFastLogin() && validateDynamicCode()) || (!isFastLogin() && validatePassword())) {
                mPresenter.login();
            }
        }
    }

    /**
     * Each validator tests only for an empty string, so a single space passes. On failure it
     * focuses the field, shows a short message and returns false.
     */
    private boolean validateUsername() {
        boolean result = true;
        if (TextUtils.isEmpty(getUsername())) {
            mUsernameView.requestFocus();
            showShortText("账户名不能为空");
            result = false;
        }
        return result;
    }

    private boolean validatePassword() {
        boolean result = true;
        if (TextUtils.isEmpty(getPassword())) {
            mPasswordView.requestFocus();
            showShortText("请输入密码");
            result = false;
        }
        return result;
    }

    private boolean validateDynamicCode() {
        boolean result = true;
        if (TextUtils.isEmpty(getDynamicCode())) {
            mDynamicPasswordEt.requestFocus();
            showShortText("验证码输入错误");
            result = false;
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Reads the field afresh on each call and returns the text untrimmed, so the presenter sees it
     * exactly as typed at that moment.
     */
    @Override
    public String getUsername() {
        return mUsernameView.getText().toString();
    }

    @Override
    public String getPassword() {
        return mPasswordView.getText().toString();
    }

    @Override
    public String getDynamicCode() {
        return mDynamicPasswordEt.getText().toString();
    }

    /**
     * AppUtil.currentUser must already be set when this runs, since its id is read first. The
     * LOGIN_SUCCESS event goes out before the next screen starts, and the one fromLottery check
     * picks both the analytics channel and the target class. finish then removes the login screen
     * from the back stack.
     */
    @Override
    public void onLoginSuccess() {
        MobclickAgent.onProfileSignIn(AppUtil.currentUser.getId());
        EventBus.getDefault().post(Constants.EventCodes.LOGIN_SUCCESS);
        Intent i = new Intent();
        Map<String, String> m = new HashMap<>();
        if (fromLottery) {
            m.put("channel", "抽奖");
            i.setClass(this, LotteryActivity.class);
        } else {
            m.put("channel", "普通");
            i.setClass(this, MainActivity.class);
        }
        MobclickAgent.onEvent(this, "login_success", m);
        startActivity(i);
        finish();
    }

    @Override
    public boolean isFastLogin() {
        return fastLogin;
    }

    @Override
    public void startDynamicCountdown() {
        dynamicCodeCountdown.start();
    }

    @OnClick({R.id.login_normal_ll, R.id.login_fast_ll, R.id.login_del_username_iv, R.id.login_dynamic_password_btn, R.id.sign_in_button, R.id.login_register_tv, R.id.login_forget_password_tv, R.id.login_wechat, R.id.login_qq})
    public void onClick(View view) {
        // Every click from the binder lands here, and the view id selects the action.
        switch (view.getId()) {
            case R.id.login_normal_ll:
                // 切换到普通登录模式
                switchLoginMode(false);
                break;
            case R.id.login_fast_ll:
                switchLoginMode(true);
                break;
            case R.id.login_del_username_iv:
                // Clearing the text fires the watcher with an empty string, which hides this icon
                // and disables the code button because 0 is not 11.
                mUsernameView.setText("");
                break;
            case R.id.login_dynamic_password_btn:
                // There is no length check here; the watcher keeps this button disabled unless the
                // account field holds 11 characters.
                mPresenter.sendCode();
                break;
            case R.id.sign_in_button:
                attemptLogin();
                break;
            case R.id.login_register_tv:
                goToRegister();
                break;
            case R.id.login_forget_password_tv:
                goToChangePassword();
                break;
            case R.id.login_wechat:
                mPresenter.loginWithThirdParty(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_qq:
                mPresenter.loginWithThirdParty(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void goToRegister() {
        MobclickAgent.onEvent(this, "to_register");
        Intent i = new Intent(this, RegisterActivity.class);
        i.putExtra("LOGIN_TO_LOTTERY", fromLottery);
        // This activity does not finish here, so the login screen stays underneath. The lottery
        // flag goes along so that registration can lead to the same place.
        startActivity(i);
    }

    private void goToChangePassword() {
        Intent i = new Intent(this, RegisterActivity.class);
        Bundle b = new Bundle();
        // RegisterActivity is reused for a password change, selected by CHANGE_PASSWORD_TYPE 1;
        // the lottery flag is not passed on this path.
        b.putInt("CHANGE_PASSWORD_TYPE", 1);
        i.putExtras(b);
        startActivity(i);
    }

    private void switchLoginMode(boolean fastLogin) {
        // Stores the mode before touching any views, so isFastLogin and attemptLogin agree with
        // what is shown. The underline views use INVISIBLE to keep their layout space, while the
        // input sections use GONE so only one takes room. Text in the hidden section is kept.
        this.fastLogin = fastLogin;
        if (this.fastLogin) {
            mLoginNormalV.setVisibility(View.INVISIBLE);
            mLoginFastV.setVisibility(View.VISIBLE);

            mLoginPasswordRl.setVisibility(View.GONE);
            mLoginDynamicPasswordLl.setVisibility(View.VISIBLE);

            mFastTv.setTypeface(Typeface.DEFAULT_BOLD);
            mNormalTv.setTypeface(Typeface.DEFAULT);
        } else {
            mLoginNormalV.setVisibility(View.VISIBLE);
            mLoginFastV.setVisibility(View.INVISIBLE);

            mLoginPasswordRl.setVisibility(View.VISIBLE);
            mLoginDynamicPasswordLl.setVisibility(View.GONE);

            mNormalTv.setTypeface(Typeface.DEFAULT_BOLD);
            mFastTv.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    protected void onDestroy() {
        // dynamicCodeCountdown is set only in afterSetContentView, so this teardown relies on that
        // setup having run.
        super.onDestroy();
        // 释放倒计时
        dynamicCodeCountdown.release();
        // Releases the Umeng share API held for this activity, the same one used in
        // onActivityResult.
        UMShareAPI.get(this).release();
    }
}
