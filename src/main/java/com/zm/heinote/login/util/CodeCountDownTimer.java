/*
 * Runs a 60-second countdown that ticks every second. While it runs the TextView is not clickable
 * and shows the seconds left; at the end the text and clickability are restored. release drops the
 * view and cancels, so ticks that arrive later do nothing.
 */
package com.zm.heinote.login.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 用于动态密码获取的倒计时
 */

public class CodeCountDownTimer extends CountDownTimer{

    private static final long TOTAL_MILLIS = 60 * 1000;
    private static final long INTERVAL_MILLIS = 1000;

    private TextView textView;


    public CodeCountDownTimer(TextView view) {
        super(TOTAL_MILLIS, INTERVAL_MILLIS);
        this.textView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView!= null){
            textView.setClickable(false);
            // Integer division rounds down; for example, 59,400 ms left shows "(59)".
            textView.setText("("+millisUntilFinished/1000+") 秒后可重新发送");
        }
    }

    @Override
    public void onFinish() {
        if (textView!= null){
            textView.setText("重新获取验证码");
            textView.setClickable(true);
        }
    }

    public void release(){
        textView = null;
        cancel();
    }

}
