/*
 * Runs a four-digit PIN screen in one of four modes chosen by the PWD_STATE extra: unlocking the
 * app, setting a PIN, confirming it, and turning the PIN off. Each key press from CustomKeyboard
 * goes through handleKey, which edits either the first entry or the confirmation entry.
 * refreshIndicators then redraws the four dots and acts once four digits are in. Unlock and
 * turn-off compare the entry with the stored APP_PWD, while set mode moves to confirm mode and
 * saves the PIN only when both entries match. Success clears AppUtil.needPasswordCheck, returns
 * RESULT_OK and finishes.
 */
package com.zm.heinote.password.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.password.widget.CustomKeyboard;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.utils.SharedPrefUtil;

public class CryptoguardActivity extends BaseActivity implements CustomKeyboard.OnKeyClickListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.keyboard_view)
    CustomKeyboard mKeyboard;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.keyboard_text)
    TextView mKeyboardText;

    @Bind(R.id.keyboard_indicator1)
    ImageView mIndicator1;

    @Bind(R.id.keyboard_indicator2)
    ImageView mIndicator2;

    @Bind(R.id.keyboard_indicator3)
    ImageView mIndicator3;

    @Bind(R.id.keyboard_indicator4)
    ImageView mIndicator4;

    @Bind(R.id.crytoguard)
    RelativeLayout mCrytoguardRl;

    @Bind(R.id.crytoguard_logo_iv)
    ImageView mLogoIv;

    /**
     * 0:解锁页面 1：设置密码  2:确认密码 3:关闭密码
     */
    private int pwdState;
    /**
     * Digits of the first entry, which is the only entry used in modes 0, 1 and 3.
     */
    private String pwdInput = "";
    /**
     * Digits typed in mode 2, compared with pwdInput once both have four.
     */
    private String confirmInput = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crytoguard;
    }

    @Override
    protected void afterSetContentView() {
        // A missing extra means unlock mode, which hides the toolbar and instead shows the logo on
        // the login background.
        pwdState = getIntent().getIntExtra("PWD_STATE",0);

        if (pwdState!=0){
            setToolbar(mToolbar);
        }else {
            mToolbar.setVisibility(View.GONE);
            mLogoIv.setVisibility(View.VISIBLE);
            mCrytoguardRl.setBackgroundResource(R.drawable.login_bg);
        }

        mKeyboard.setOnKeyClickListener(this);

        if (pwdState == 3) mTitle.setText("关闭密码");

        refreshIndicators();
    }

    @Override
    public void onKeyClick(int keyCode) {
        handleKey(keyCode);
    }

    /**
     * 解锁页面 屏蔽返回事件，回到桌面
     */
    @Override
    public void onBackPressed() {
        if (pwdState != 0) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // In unlock mode, Back sends the user to the home screen instead of returning to the
            // locked app.
            startActivityNoAnim(intent);
        }
    }

    private void handleKey(int keyCode) {
        if (pwdState != 2) {//第一次输入
            // Key -5 deletes the last digit and is ignored on an empty entry, and -10 is ignored.
            // Any other code is appended as its decimal text, so a code of 7 adds "7".
            if (keyCode == -5) {
                if (pwdInput.length() > 0) {
                    pwdInput = pwdInput.substring(0, pwdInput.length() - 1);
                }
            } else if (keyCode != -10) {
                pwdInput = pwdInput + keyCode;
            }
        } else {// 第二次输入
            if (keyCode == -5) {
                if (confirmInput.length() > 0) {
                    confirmInput = confirmInput.substring(0, confirmInput.length() - 1);
                }
            } else if (keyCode != -10) {
                confirmInput = confirmInput + keyCode;
            }
        }
        refreshIndicators();
    }

    private void refreshIndicators() {
        int pwdLength = pwdInput.length();
        int confirmLength = confirmInput.length();
        // When the first entry reaches four digits, modes 0 and 3 verify it, and mode 1 switches
        // to mode 2 and recurses to draw the empty confirmation dots. In mode 2 nothing happens
        // until the confirmation also has four digits.
        if (pwdLength == 4) {
            if (pwdState != 2) { // 第一次输入完成
                switch (pwdState) {
                    case 0://解锁
                    case 3://验证密码

                        verifyPassword();
                        return;
                    case 1://设置密码
                        pwdState = 2;
                        refreshIndicators();
                        return;
                    default:
                        return;
                }
            } else if (confirmLength == 4) { // 第二次输入密码
                // A match saves the PIN and closes the screen with RESULT_OK.
                if (pwdInput.equals(confirmInput)) {
                    //密码一致
                    SharedPrefUtil.putString(this,
                            "APP_PWD", pwdInput);
                    AppUtil.needPasswordCheck = false;
                    setResult(RESULT_OK);
                    finish();
                    return;
                } else {
                    // A mismatch clears only the confirmation, so the user stays in mode 2 and
                    // retypes it against the same first entry.
                    confirmInput = "";
                    showShortText("密码输入不一致，请重新输入");
                    refreshIndicators();
                    return;
                }
            }
        }

        // Case 0 falls through after setting the title, so unlock mode also draws the first-entry
        // dots. Dot n is lit when the entry has at least n digits; for example, a length of 2
        // lights dots 1 and 2.
        switch (pwdState) {
            case 0://解锁
                mTitle.setText("小黑记事");
            case 1://设置密码
            case 3://关闭密码
                mKeyboardText.setText("输入密码");
                mIndicator1.setImageResource(pwdLength > 0 ? R.drawable.icon_indicator_selected : R.drawable.icon_indicator_normal);
                mIndicator2.setImageResource(pwdLength > 1 ? R.drawable.icon_indicator_selected : R.drawable.icon_indicator_normal);
                mIndicator3.setImageResource(pwdLength > 2 ? R.drawable.icon_indicator_selected : R.drawable.icon_indicator_normal);
                mIndicator4.setImageResource(pwdLength > 3 ? R.drawable.icon_indicator_selected : R.drawable.icon_indicator_normal);
                break;
            case 2://再次输入密码
                mKeyboardText.setText("再次输入密码");
                mIndicator1.setImageResource(confirmLength > 0 ? R.drawable.icon_indicator_selected : R.drawable.icon_indicator_normal);
                mIndicator2.setImageResource(confirmLength > 1 ? R.drawable.icon_indicator_selected : R.drawable.icon_indicator_normal);
                mIndicator3.setImageResource(confirmLength > 2 ? R.drawable.icon_indicator_selected : R.drawable.icon_indicator_normal);
                mIndicator4.setImageResource(confirmLength > 3 ? R.drawable.icon_indicator_selected : R.drawable.icon_indicator_normal);
                break;
        }
    }

    /**
     * 验证密码
     */
    private void verifyPassword() {
        String pwd = SharedPrefUtil.getString(this, "APP_PWD", "");
        if (pwdInput.equals(pwd)) {
            AppUtil.needPasswordCheck = false;
            setResult(RESULT_OK);
            finish();
        } else {
            showShortText("密码错误");
            // A wrong PIN clears the entry and redraws all four dots empty, so the user starts
            // over in the same mode.
            pwdInput = "";
            refreshIndicators();
        }
    }
}
