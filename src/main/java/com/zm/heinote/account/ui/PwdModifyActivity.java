/*
 * Change-password screen: it validates three password fields locally, posts the old and new
 * password for the current user, and on success logs out and returns to the login screen with the
 * back stack cleared. The three show icons each toggle visibility of their own field through
 * PasswordVisibilityToggle.
 */
package com.zm.heinote.account.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.zm.heinote.R;
import com.zm.heinote.login.ui.login.LoginActivity;
import com.zm.heinote.login.util.PasswordVisibilityToggle;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.base.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PwdModifyActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.modify_old_pwd)
    EditText mOldPwdEt;

    @Bind(R.id.modify_new_pwd)
    EditText mNewPwdEt;

    @Bind(R.id.modify_confirm_pwd)
    EditText mConfirmPwdEt;

    @Bind(R.id.modify_pwd_btn)
    Button mSubmit;

    @Bind(R.id.modify_pwd_toolbar)
    Toolbar mToolbar;

    @Bind(R.id.modify_old_show)
    ImageView mOldShow;

    @Bind(R.id.modify_new_show)
    ImageView mNewShow;

    @Bind(R.id.modify_confirm_show)
    ImageView mConfirmShow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_modify;
    }

    @Override
    protected void afterSetContentView() {
        // Each toggle is built with its own field and icon, so the three fields switch visibility
        // independently.
        setToolbar(mToolbar);
        mSubmit.setOnClickListener(this);
        mOldShow.setOnClickListener(new PasswordVisibilityToggle(mOldPwdEt, mOldShow));
        mNewShow.setOnClickListener(new PasswordVisibilityToggle(mNewPwdEt, mNewShow));
        mConfirmShow.setOnClickListener(new PasswordVisibilityToggle(mConfirmPwdEt, mConfirmShow));
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so the switch has a single
        // case.
        switch (v.getId()) {
            case R.id.modify_pwd_btn:
                submitModify();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void submitModify() {
        // Nothing is sent unless every check passes; a failed check has already focused the bad
        // field and shown a message.
        if (checkInput()) {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "password");
            // Requires AppUtil.currentUser to be set, since its id is read directly.
            params.put("uid", AppUtil.currentUser.getId());
            params.put("old_pwd", getOldPwd());
            params.put("new_pwd", getNewPwd());
            NetHelper.post(this, "https://api.notes.example//notes//user/data", params, this, modifyListener);
        }
    }

    /**
     * Only onSuccess is overridden, so any other outcome is left to AbsRequestListener's own
     * handling.
     */
    private RequestListener modifyListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            // Logout runs before navigation, so the login screen opens after the session has
            // already been cleared.
            AppUtil.logout(PwdModifyActivity.this);
            showShortText("修改密码成功，请重新登录");
            goToLogin();
        }
    };


    /**
     * 跳转到登录页，并清除自身所在的栈
     */
    private void goToLogin() {
        // startActivityWithClear opens the login screen and clears the stack this activity sits
        // in, so Back cannot return to a screen for the logged-out user.
        startActivityWithClear(new Intent(this, LoginActivity.class));
    }

    /**
     * 输入检测
     */
    private boolean checkInput() {
        boolean check = false;
        String oldPwd = getOldPwd();
        String newPwd = getNewPwd();
        String confirmPwd = getConfirmPwd();
        // Checks run in order and stop at the first failure, focusing that field and showing one
        // message. The pattern allows 6 to 12 printable ASCII characters from 0x21 to 0x7e, so
        // spaces are excluded: "abc123" passes, "abc12" fails (5 characters), and "abc 123" fails
        // (contains a space).
        if (!oldPwd.matches("[\\x21-\\x7e]{6,12}")) {
            mOldPwdEt.requestFocus();
            showShortText("请输入6－12位数字、字母或字符组成的密码");
        } else if (!newPwd.matches("[\\x21-\\x7e]{6,12}")) {
            mNewPwdEt.requestFocus();
            showShortText("请输入6－12位数字、字母或字符组成的密码");
        } else if (!confirmPwd.equals(newPwd)) {
            mConfirmPwdEt.requestFocus();
            showShortText("密码不一致");
        } else {
            check = true;
        }
        return check;
    }

    private String getOldPwd() {
        return mOldPwdEt.getText().toString();
    }

    private String getNewPwd() {
        return mNewPwdEt.getText().toString();
    }

    private String getConfirmPwd() {
        return mConfirmPwdEt.getText().toString();
    }
}
