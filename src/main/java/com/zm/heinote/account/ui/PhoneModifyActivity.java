/*
 * Changes the account's phone number through an SMS code. The user enters a new number, requests a
 * code (the button is enabled only at 11 characters), types the code and submits. The submit
 * request carries the old account, the new number and the code. On success it sets result 1,
 * writes the new number into AppUtil.currentUser and finishes, which makes AccountSafetyActivity
 * refresh its label. A CodeCountDownTimer wrapped around the code button starts only after a code
 * request succeeds and is released in onDestroy.
 */
package com.zm.heinote.account.ui;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.zm.heinote.R;
import com.zm.heinote.login.util.CodeCountDownTimer;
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

public class PhoneModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in afterSetContentView around the code button, started by codeListener, released in
     * onDestroy.
     */
    private CodeCountDownTimer countDownTimer;

    @Bind(R.id.phone_modify_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.phone_modify_phone)
    TextView mPhoneTv;
    @Bind(R.id.phone_modify_phone_et)
    EditText mPhoneEt;
    @Bind(R.id.phone_modify_code_btn)
    TextView mCodeBtn;
    @Bind(R.id.phone_modify_code_et)
    EditText mCodeEt;
    @Bind(R.id.phone_modify_button)
    Button mSubmitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_modify;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        countDownTimer = new CodeCountDownTimer(mCodeBtn);
        // Shows the current account, which is also the "phone" value sent on submit.
        mPhoneTv.setText(getString(R.string.current_phone, AppUtil.currentUser.getAccount()));
        // One watcher on both fields, so any edit recomputes the enabled state of both buttons.
        // Until the first edit, the buttons keep their layout state.
        mPhoneEt.addTextChangedListener(inputWatcher);
        mCodeEt.addTextChangedListener(inputWatcher);
        mCodeBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.phone_modify_code_btn:
                requestCode();
                break;
            case R.id.phone_modify_button:
                submitPhoneChange();
                break;
        }
    }

    /**
     * Sends the stored account as "phone" and the typed number as "new_phone". No field is checked
     * here; the only guard is the submit button's enabled state.
     */
    private void submitPhoneChange() {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "phone");
        params.put("uid", AppUtil.currentUser.getId());
        params.put("phone", AppUtil.currentUser.getAccount());
        params.put("code", getCode());
        params.put("new_phone", getNewPhone());
        NetHelper.post(this, "http://apiapp.notes.example//notes//user/data", params, this, phoneListener);
    }

    private RequestListener phoneListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            // Result code 1 is set before finishing. AccountSafetyActivity refreshes on any result
            // code.
            setResult(1);
            // The new number is read from the field at success time, not from the params that were
            // sent.
            AppUtil.currentUser.setAccount(getNewPhone());//更新当前的手机号
            finish();
        }
    };

    /**
     * Sends the typed new number, not the current account, so the code is delivered to the phone
     * being switched to.
     */
    public void requestCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", getNewPhone());
        NetHelper.post(this, "http://apiapp.notes.example//notes//user/code", params, this, codeListener);
    }

    private RequestListener codeListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            showShortText(msg.getMessage());
            // The countdown starts only after the server accepts the request. A failed request
            // leaves the button as it was.
            countDownTimer.start();
        }
    };

    private String getNewPhone() {
        return mPhoneEt.getText().toString();
    }

    private String getCode() {
        return mCodeEt.getText().toString();
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            //请求验证码按钮，手机号长度为11才可点
            if (getNewPhone().length() != 11) {
                mCodeBtn.setEnabled(false);
            } else {
                mCodeBtn.setEnabled(true);
            }
            // Submit needs both fields non-empty. The 11-character rule is not applied to it.
            if (TextUtils.isEmpty(getNewPhone()) || TextUtils.isEmpty(getCode())) {
                mSubmitBtn.setEnabled(false);
            } else {
                mSubmitBtn.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy().
        countDownTimer.release();
    }
}
