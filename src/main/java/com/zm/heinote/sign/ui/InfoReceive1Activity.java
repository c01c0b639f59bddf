/*
 * Collects shipping contact details for a won prize and posts them as an exchange request. The
 * prize comes from the launching intent. Tapping the address field opens an AddressDialog, and the
 * chosen province, city and district fill the address text. Submit checks all four inputs before
 * building the request; on success the screen shows the server message, posts PRIZE_EXCHANGED on
 * the default EventBus and closes.
 */
package com.zm.heinote.sign.ui;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zm.heinote.R;
import com.zm.heinote.sign.model.Prize;
import com.zm.heinote.sign.widget.AddressDialog;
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

public class InfoReceive1Activity extends BaseActivity implements AddressDialog.OnAddressChosenListener {

    @Bind(R.id.info_register1_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.info_register1_contact)
    EditText mContactEt;
    @Bind(R.id.info_register1_phone)
    EditText mPhoneEt;
    @Bind(R.id.info_register1_address)
    TextView mAddressTv;
    @Bind(R.id.info_register1_address_detail)
    EditText mAddressDetailEt;
    @Bind(R.id.info_register1_submit)
    Button mSubmit;

    /**
     * Created once in afterSetContentView and reused each time the address field is tapped.
     */
    private AddressDialog addressDialog;
    private Prize prize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_register1;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);

        addressDialog = new AddressDialog(this);
        addressDialog.setListener(this);

        // The intent must carry a Serializable Prize under "prize_model"; submitExchange reads its
        // id and name.
        prize = (Prize) getIntent().getExtras().getSerializable("prize_model");
    }

    @OnClick({R.id.info_register1_address, R.id.info_register1_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_register1_address:
                showAddressDialog();
                break;

            case R.id.info_register1_submit:
                submitExchange();
                break;

            default:
                break;
        }
    }

    private void submitExchange() {
        if (validateInput()) {
            Map map = new HashMap<>();
            map.put("uid", AppUtil.currentUser.getId());
            map.put("luck_id", prize.getId());
            map.put("prize_name", prize.getPrize_name());
            map.put("receiver", getContact());
            // The region text and the street detail are joined with a space, so "P C D" and "Room
            // 1" give "P C D Room 1".
            map.put("addr", getAddress() + " " + getAddressDetail());
            map.put("phone", getPhone());

            NetHelper.post(this, "http://api.diary.example//diary//user_ext/exchange", map, this, exchangeListener);
        }
    }

    /**
     * This handler runs only on success. On failure, AbsRequestListener's default handling applies
     * and the screen stays open.
     */
    private RequestListener exchangeListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            showShortText(msg.getMessage());
            // Subscribers on the default bus are told about the exchange before this screen
            // closes.
            EventBus.getDefault().post(Constants.EventCodes.PRIZE_EXCHANGED);
            finish();
        }
    };

    private boolean validateInput() {
        boolean valid;

        // All three text fields must be non-empty and the phone must be exactly 11 characters
        // long. Characters are counted, not digits, so "12345678901" passes and "1234567890"
        // fails.
        if (TextUtils.isEmpty(mContactEt.getText())
                || TextUtils.isEmpty(mAddressTv.getText())
                || TextUtils.isEmpty(mAddressDetailEt.getText())
                || mPhoneEt.getText().length()!=11) {
            valid = false;
            // One toast covers every failed check and does not say which field is wrong.
            showShortText("请填写有效信息");
        } else {
            valid = true;
        }

        return valid;
    }

    private void showAddressDialog() {
        addressDialog.show();
    }

    @Override
    public void onAddressChosen(String province, String city, String district, String zipcode) {
        // The zipcode is not used; the three parts are joined with single spaces.
        mAddressTv.setText(province + " " + city + " " + district);
    }

    public String getPhone() {
        return mPhoneEt.getText().toString();
    }

    public String getAddress() {
        return mAddressTv.getText().toString();
    }

    public String getAddressDetail() {
        return mAddressDetailEt.getText().toString();
    }

    public String getContact() {
        return mContactEt.getText().toString();
    }
}
