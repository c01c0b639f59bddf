/*
 * Shows the signed-in user's phone number and offers two actions: changing the phone or
 * setting/changing the password. Both actions branch on whether the shared AppUtil.currentUser has
 * a non-empty password. With no password the user is sent to SetPwdActivity first, because a phone
 * change must be confirmed with the password. Every return from a child activity re-runs
 * refreshAccountInfo, so the labels follow whatever the child screens wrote into currentUser.
 */
package com.zm.heinote.account.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.utils.MD5Util;
import com.zm.library.widget.CustomDialog;

public class AccountSafetyActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.account_safety_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.account_safety_modify_phone)
    TextView mModifyPhoneTv;
    @Bind(R.id.account_safety_current_phone)
    TextView mCurrPhoneTv;
    @Bind(R.id.account_safety_modify_password)
    TextView mModifyPasswordTv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safety;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        // Fills the labels from the shared user before the click listeners are attached.
        refreshAccountInfo();
        mModifyPhoneTv.setOnClickListener(this);
        mModifyPasswordTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.account_safety_modify_phone:
                modifyPhone();
                break;
            case R.id.account_safety_modify_password:
                modifyPassword();
                break;
        }
    }

    /**
     * With an empty account the current-phone label keeps its layout text. The password label
     * reads "modify" when a password exists and "set" otherwise, matching the branch
     * modifyPassword takes.
     */
    private void refreshAccountInfo() {
        if (!TextUtils.isEmpty(AppUtil.currentUser.getAccount())) {
            mCurrPhoneTv.setText(getString(R.string.current_phone, AppUtil.currentUser.getAccount()));
        }
        if (!TextUtils.isEmpty(AppUtil.currentUser.getPassword())) {
            mModifyPasswordTv.setText("修改密码");
        } else {
            mModifyPasswordTv.setText("设置密码");
        }
    }


    /**
     * An existing password opens the modify screen without a request code; only the set-password
     * path waits for a result, so that the label can switch from "set" to "modify" on return.
     */
    private void modifyPassword() {
        if (!TextUtils.isEmpty(AppUtil.currentUser.getPassword())) {
            startActivity(new Intent(this, PwdModifyActivity.class));
        } else {
            startActivityForResult(new Intent(this, SetPwdActivity.class), Constants.EventCodes.REQUEST_SET_PASSWORD);
        }
    }


    private void modifyPhone() {
        // Without a password there is nothing to verify against, so the user is routed to set one
        // instead of seeing the dialog.
        if (TextUtils.isEmpty(AppUtil.currentUser.getPassword())) {
            startActivityForResult(new Intent(this, SetPwdActivity.class), Constants.EventCodes.REQUEST_SET_PASSWORD);
        } else {
            final CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle("修改手机号前先验证密码").setEditHintStr("输入密码").setIsPwd(true).setYesStr("确定").setOnYesClickListener(new CustomDialog.OnYesClickListener() {
                @Override
                public void onYesClick() {
                    // A match requires the stored password to equal MD5Util's digest of the typed
                    // text; it is never compared with the raw entry.
                    if (AppUtil.currentUser.getPassword().equals(MD5Util.stringToMD5(dialog.getEditTextStr()))) {
                        Intent intent = new Intent(AccountSafetyActivity.this, PhoneModifyActivity.class);
                        startActivityForResult(intent, Constants.EventCodes.REQUEST_MODIFY_PHONE);
                    } else {
                        showShortText("和原密码不同");
                    }
                    // Runs on both outcomes, so after a wrong password the user must tap the phone
                    // option again to retry.
                    dialog.dismiss();
                }
            }).setNoStr("取消").show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for any request and result code. For example, a phone change that finishes
        // with result 1 and a cancelled password setup both re-read currentUser.
        refreshAccountInfo();
    }

}
