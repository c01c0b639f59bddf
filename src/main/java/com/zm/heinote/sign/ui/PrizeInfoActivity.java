/*
 * Shows one prize's details from the Serializable "prize_model" extra. The item number picks the
 * large drawable, the intro asset, and what the action button does. Item 3 hides the button and
 * shows a code instead. Items 1, 4 and 5 label the button by claim status, and a tap opens an
 * information-entry screen with the same prize. The activity is subscribed to EventBus from setup
 * until onDestroy and closes when PRIZE_EXCHANGED is posted.
 */
package com.zm.heinote.sign.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zm.heinote.R;
import com.zm.heinote.sign.model.Prize;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.ui.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class PrizeInfoActivity extends BaseActivity {

    @Bind(R.id.prize_info_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.prize_info_title)
    TextView mTitle;
    @Bind(R.id.prize_info_img)
    ImageView mInfoView;
    @Bind(R.id.prize_info_introduce)
    TextView mIntroduceTv;
    @Bind(R.id.prize_info_button)
    Button mButton;
    @Bind(R.id.prize_info_code)
    TextView mCodeTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_info;
    }

    @Override
    protected void afterSetContentView() {
        // Registration happens before the bundle check, so the page listens for the close event
        // even when no prize was passed. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setToolbar(mToolbar);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Expects the prize under "prize_model", the key PrizeListActivity uses; extras
            // without that key would leave prize null for the next line.
            Prize prize = (Prize) bundle.getSerializable("prize_model");
            int item = prize.getItem();

            // Resource and asset names are built from the item number, e.g. item 4 gives drawable
            // "prize_4_large" and asset "prize_intro_4".
            int imageId = AppUtil.getResourceId("com.zm.heinote", "drawable", "prize_" + item + "_large");

            mInfoView.setImageResource(imageId);
            mTitle.setText(prize.getPrize_name());

            String introduce = AppUtil.readAsset(this, "prize_intro_" + item);
            mIntroduceTv.setText(introduce);

            if (item == 3) {
                mButton.setVisibility(View.GONE);
                mCodeTv.setVisibility(View.VISIBLE);
                // An empty code falls back to the prize's getPrize() value, so the displayed code
                // always comes from one of the two.
                String code = TextUtils.isEmpty(prize.getCode()) ? prize.getPrize() : prize.getCode();
                mCodeTv.setText(getString(R.string.aiqiy_code_text, code));
            }

            // Status "1" marks an already-claimed prize and disables the button. Items other than
            // 1, 4 and 5 skip this switch and keep the layout's default button text.
            switch (item) {
                case 4://记事本
                    if (!TextUtils.isEmpty(prize.getStatus()) && prize.getStatus().equals("1")) {
                        mButton.setEnabled(false);
                        mButton.setText("已领奖");
                    } else {
                        mButton.setText("马上领奖");
                    }
                    break;
                case 1://5元话费
                case 5://10元话费
                    if (!TextUtils.isEmpty(prize.getStatus()) && prize.getStatus().equals("1")) {
                        mButton.setEnabled(false);
                        mButton.setText("已充值");
                    } else {
                        mButton.setText("马上充值");
                    }
                    break;
            }

            // Item 4 goes to InfoReceive1Activity. Every other item, including 1 and 5, goes to
            // InfoReceive2Activity, and both receive the same prize under "prize_model".
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item == 4)//记事本
                    {
                        Intent intent = new Intent(PrizeInfoActivity.this, InfoReceive1Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("prize_model", prize);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else//电话费充值 item == 5 || item == 1
                    {

                        Intent intent = new Intent(PrizeInfoActivity.this, InfoReceive2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("prize_model", prize);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Delivered on the main thread. Only PRIZE_EXCHANGED closes the page and any other Integer is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(Integer code) {
        if (code.equals(Constants.EventCodes.PRIZE_EXCHANGED)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering close events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
