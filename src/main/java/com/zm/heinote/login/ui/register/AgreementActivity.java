/*
 * Shows the user agreement: after the layout is set, it installs the bound toolbar and fills the
 * text view with the user_agreement asset, read through AppUtil.readAsset.
 */
package com.zm.heinote.login.ui.register;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;

import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.ui.BaseActivity;

public class AgreementActivity extends BaseActivity {
    @Bind(R.id.agreement_tv)
    TextView mAgreementTv;
    @Bind(R.id.agreement_toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        mAgreementTv.setText(AppUtil.readAsset(this, "user_agreement"));
    }
}
