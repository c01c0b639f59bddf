/*
 * Feedback form: the user types a message, a label tracks its length live, and submit posts the
 * text to the menu/email endpoint and closes on success. A separate label copies a fixed contact
 * number to the clipboard. The prompt label is colored from character 7 onward. Every click first
 * passes through ClickFilerUtil.filter(), which can swallow it.
 */
package com.zm.heinote.account.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.zm.heinote.R;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.base.ui.BaseMVPActivity;
import com.zm.library.utils.ClickFilerUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FeedBackActivity extends BaseMVPActivity implements View.OnClickListener {

    @Bind(R.id.feed_back_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.feed_back_num)
    TextView mNumTv;
    @Bind(R.id.feed_back_et)
    EditText mEt;
    @Bind(R.id.feed_back_submit)
    Button mSubmitBtn;
    @Bind(R.id.feed_back_copy_tv)
    TextView mCopyTv;
    @Bind(R.id.feed_back_qq)
    TextView mQQTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        mSubmitBtn.setOnClickListener(this);
        mCopyTv.setOnClickListener(this);
        // Sets the count once up front so the label shows the real length before the first edit;
        // later updates come from the watcher below.
        mNumTv.setText(getString(R.string.feed_back_count, mEt.length()));
        //设置字体颜色
        SpannableString qqSpan = new SpannableString(getText(R.string.prompt_feed_back_more));
        // Colors characters 7 through the end of the prompt. The prompt string must be at least 7
        // characters long, or setSpan throws IndexOutOfBoundsException.
        qqSpan.setSpan(new ForegroundColorSpan(0xff499fed), 7, qqSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mQQTv.setText(qqSpan);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed after every edit from the editable's length. For example, typing
                // "abc" shows a count of 3, and deleting one character shows 2.
                mNumTv.setText(getString(R.string.feed_back_count, editable.length()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // When filter() returns true, the click is dropped for both the submit and copy actions.
        if (ClickFilerUtil.filter()) return;
        switch (view.getId()) {

            case R.id.feed_back_submit:
                submitFeedback();
                break;
            case R.id.feed_back_copy_tv:
                copyQqToClipboard();
                break;
        }
    }

    //复制QQ
    private void copyQqToClipboard() {
        //获取剪贴版
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(
                CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clip = ClipData.newPlainText("text", "123456789");
        //添加ClipData对象到剪切板中
        clipboardManager.setPrimaryClip(clip);
        // The toast is shown unconditionally after setPrimaryClip; no result is checked.
        showShortText("复制成功");
    }

    private void submitFeedback() {
        // Only a zero-length message is rejected. Whitespace-only text passes, because
        // TextUtils.isEmpty checks length only.
        if (TextUtils.isEmpty(getContent())) {
            showShortText("输入不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", getContent());
        NetHelper.post(this, "http://apiapp.notes.example//notes//menu/email", params, this, submitListener);
    }

    /**
     * On success the server's message is shown and the screen closes. Any other outcome is left to
     * AbsRequestListener's defaults, so the form stays open.
     */
    private RequestListener submitListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            showShortText(msg.getMessage());
            finish();
        }
    };

    private String getContent() {
        return mEt.getText().toString();
    }

}
