/*
 * A version of the prize claim form that asks only for a contact name and phone number, with no
 * address. The prize arrives in the launching intent. Submit checks both fields and posts an
 * exchange request with the user, the prize and the contact details. On success it shows the
 * server message, posts PRIZE_EXCHANGED on the default EventBus and closes.
 */
package com.zm.heinote.sign.ui;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.zm.heinote.R;
import com.zm.heinote.sign.model.Prize;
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

public class InfoReceive2Activity extends BaseActivity {

    @Bind(R.id.info_register2_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.info_register2_contact)
    EditText mContactView;
    @Bind(R.id.info_register2_phone)
    EditText mPhoneView;
    @Bind(R.id.info_register2_submit)
    Button mSubmit;

    private Prize prize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_register2;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        // The intent must carry a Serializable Prize under "prize_model"; its id and name go into
        // the request.
        prize = (Prize) getIntent().getExtras().getSerializable("prize_model");
    }

    @OnClick(R.id.info_register2_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_register2_submit:
                submitExchange();
                break;
            default:
                break;
        }
    }

    private void submitExchange() {
        if (validateInput()) {
            // Unlike the address form, this request has no "addr" key.
            Map<String, Object> map = new HashMap<>();
            map.put("uid", AppUtil.currentUser.getId());
            map.put("luck_id", prize.getId());
            map.put("prize_name", prize.getPrize_name());
            map.put("receiver", getContact());
            map.put("phone", getPhone());

            NetHelper.post(this, "http://api.diary.example//diary//user_ext/exchange", map, this, exchangeListener);
        }

    }

    /**
     * This handler runs only on success. Failures fall back to AbsRequestListener's default
     * handling and leave the form open for another try.
     */
    private RequestListener exchangeListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            showShortText(msg.getMessage());
            EventBus.getDefault().post(Constants.EventCodes.PRIZE_EXCHANGED);
            finish();
        }
    };

    private boolean validateInput() {
        boolean valid;

        // The contact must be non-empty and the phone exactly 11 characters long, so a 10-digit
        // number is rejected with the toast.
        if (TextUtils.isEmpty(mContactView.getText())
                || mPhoneView.getText().length()!=11) {
            valid = false;
            // The same toast is shown whichever check fails.
            showShortText("请填写有效信息");
        } else {
            valid = true;
        }

        return valid;
    }

    public String getContact() {
        return mContactView.getText().toString();
    }

    public String getPhone() {
        return mPhoneView.getText().toString();
    }
}
