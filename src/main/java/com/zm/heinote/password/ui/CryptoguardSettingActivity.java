/*
 * Shows a switch for the app PIN lock, whose state is stored under OPEN_OR_CLOSE_PWD. A tap on the
 * switch launches CryptoguardActivity in set mode (1) when the switch reads checked, and in
 * turn-off mode (3) otherwise. On RESULT_OK the new state is saved and reported as the analytics
 * event lock_set. Any other result flips the switch back, so the stored preference changes only
 * after a successful PIN step.
 */
package com.zm.heinote.password.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.zm.heinote.R;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.utils.SharedPrefUtil;
import com.zm.library.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

public class CryptoguardSettingActivity extends BaseActivity {

	@Bind(R.id.switch_button)
	SwitchButton switchButton;

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cryptoguard_setting;
	}

	@Override
	protected void afterSetContentView() {

		setToolbar(toolbar);

		boolean isOpen = SharedPrefUtil
				.getBoolean(this, "OPEN_OR_CLOSE_PWD", false);
		switchButton.setChecked(isOpen);

	}

	@OnClick(R.id.switch_button)
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.switch_button:
			launchCryptoguard();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			boolean isChecked = switchButton.isChecked();
			SharedPrefUtil.putBoolean(this, "OPEN_OR_CLOSE_PWD",
					isChecked);
			Map<String, String> params = new HashMap<>();
			params.put("type", isChecked ? "加锁" : "解锁");
			MobclickAgent.onEvent(this, "lock_set", params);
		} else {
			switchButton.setChecked(!switchButton.isChecked());
		}
	}

	/**
	 * 设置密码或关闭密码
	 */
	private void launchCryptoguard() {
		Intent intent = new Intent(this, CryptoguardActivity.class);
		if (switchButton.isChecked()) {
			intent.putExtra("PWD_STATE", 1);
		} else {
			intent.putExtra("PWD_STATE", 3);
		}
		// onActivityResult does not check request code 1 and judges the outcome only by the result
		// code.
		startActivityForResult(intent, 1);
	}
}
