/*
 * Full-screen dialog that shows either a sign-in result or a won prize, picking its layout when
 * show() is called from the prize set beforehand. No prize means a sign-in message built from the
 * current sign credit; item 2 uses the credit layout, dismissed by tapping it; any other item
 * shows a gift image and a receive button that opens PrizeInfoActivity with the prize. onStart
 * runs a rotating light animation, but only when a prize is set.
 */
package com.zm.heinote.sign.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.heinote.R;
import com.zm.heinote.sign.model.Prize;
import com.zm.heinote.sign.ui.PrizeInfoActivity;
import com.zm.heinote.util.AppUtil;

public class PrizeDialog extends AppCompatDialog implements View.OnClickListener {
    private Prize prize;

    public PrizeDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    public void setPrize(Prize prize){
        this.prize=prize;
    }

    @Override
    public void show() {
        // Reuses the credit layout for the sign-in message, hiding its prize parts and showing the
        // sign title and content instead.
        if (prize==null){
            setContentView(R.layout.prize_credit_layout);
            findViewById(R.id.prize_title_text).setVisibility(View.GONE);
            findViewById(R.id.prize_credit).setVisibility(View.GONE);
            findViewById(R.id.prize_credit_num).setVisibility(View.GONE);
            findViewById(R.id.prize_title).setVisibility(View.GONE);
            findViewById(R.id.sign_title).setVisibility(View.VISIBLE);
            findViewById(R.id.prize_light).setVisibility(View.GONE);
            TextView signContent= (TextView) findViewById(R.id.sign_content);
            signContent.setVisibility(View.VISIBLE);
            int credit = AppUtil.currentSignInfo.getCredit();
            // Below 10 credits the message carries the number still needed. Example: credit 7
            // fills in 3.
            if (credit<10){
                String signText=getContext().getString(R.string.sign_content,10-credit);
                AppUtil.setColoredText(signContent,signText,2,signText.length()-8, ContextCompat.getColor(getContext(),R.color.sign_text_color_spec));

            }else {
                signContent.setText("可前往抽奖");
            }
            setCanceledOnTouchOutside(false);
        }else if (prize.getItem()==2){
            setContentView(R.layout.prize_credit_layout);
            findViewById(R.id.prize_credit_layout).setOnClickListener(this);
        }else {
            setContentView(R.layout.prize_gift_layout);
            ImageView prizeView= (ImageView) findViewById(R.id.prize_img);
            // Looks up a drawable named prize_ followed by the item number, so each gift item
            // needs a matching drawable resource.
            prizeView.setImageResource(AppUtil.getResourceId("com.zm.heinote","drawable","prize_"+prize.getItem()));
            findViewById(R.id.prize_receive).setOnClickListener(this);
            findViewById(R.id.prize_close).setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }

        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics=getContext().getResources().getDisplayMetrics();
        // Sized to the whole screen and centred, after super.show() has been called.
        params.width= metrics.widthPixels;
        params.height= metrics.heightPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startLightAnimation();
    }

    private void startLightAnimation() {
        Animation rotateAnimation;
        // With no prize the light view is hidden, so no animation is started.
        if (prize!=null){
            rotateAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.prize_light_rotate);
            findViewById(R.id.prize_light).startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.prize_credit_layout:
                dismiss();
                break;
            case R.id.prize_close:
                dismiss();
                break;
            case R.id.prize_receive:
                openPrizeInfo();
                break;
        }
    }

    private void openPrizeInfo() {
        Intent intent = new Intent(getContext(), PrizeInfoActivity.class);
        Bundle bundle=new Bundle();
        // The prize goes to PrizeInfoActivity as a Serializable under the key "prize_model"; the
        // dialog then closes.
        bundle.putSerializable("prize_model",prize);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        dismiss();
    }
}
