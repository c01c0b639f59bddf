/*
 * Edits the user's nickname and personal signature. The fields are prefilled from
 * AppUtil.currentUser. Saving posts them to the user/data endpoint with action "data". Only after
 * the server reports success does the code copy the values into currentUser, post PROFILE_CHANGED
 * on the default EventBus so other screens can refresh, and close.
 */
package com.zm.heinote.account.ui;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.base.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DataModifyActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.data_modify_save)
    TextView mSaveTv;
    @Bind(R.id.data_modify_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.data_modify_nick_name_et)
    EditText mNicknameEt;
    @Bind(R.id.data_modify_sign_et)
    EditText mPersonalSignatureEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_modify;
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        mNicknameEt.setText(AppUtil.currentUser.getName());
        //如果有个性签名，则显示出来
        if (!TextUtils.isEmpty(AppUtil.currentUser.getSign())) {
            mPersonalSignatureEt.setText(AppUtil.currentUser.getSign());
        }
        setToolbar(mToolbar);
        mSaveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_modify_save:
                saveData();
                break;
        }
    }

    /**
     * An empty nickname stops the save before any request is made. The signature is not checked,
     * so it may be sent as an empty string.
     */
    private void saveData() {
        if (TextUtils.isEmpty(getNickname())) {
            showShortText("昵称不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("action", "data");
        params.put("uid", AppUtil.currentUser.getId());
        params.put("name", getNickname());
        params.put("usersign", getSignature());
        NetHelper.post(this, "http://apiapp.notes.example//notes//user/data", params, this, saveListener);
    }

    private RequestListener saveListener = new AbsRequestListener() {

        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            showShortText(msg.getMessage());
            //更新当前用户信息
            AppUtil.currentUser.setName(getNickname());
            AppUtil.currentUser.setSign(getSignature());
            // The bare event code is posted as the event object; subscribers must match on that
            // value.
            EventBus.getDefault().post(Constants.EventCodes.PROFILE_CHANGED);//修改个人简介信息
            finish();
        }
    };

    private String getNickname() {
        return mNicknameEt.getText().toString();
    }

    private String getSignature() {
        return mPersonalSignatureEt.getText().toString();
    }
}
