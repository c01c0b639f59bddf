/*
 * Shows a full-screen splash, then opens the main screen and finishes itself. When the device is
 * online, no user is held in memory and a saved token exists, it first posts the token request and
 * stores the user it returns. Every branch ends in scheduleFinish, including a failed request. The
 * handler turns that call into the switch to the main screen.
 */
package com.zm.heinote.splash.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zm.heinote.R;
import com.zm.heinote.login.model.UserInfo;
import com.zm.heinote.main.ui.MainActivity;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.utils.NetworkUtil;
import com.zm.library.utils.SharedPrefUtil;
import com.zm.library.utils.TransformUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SplashActivity extends BaseActivity {

	private long startTime;

	private Handler splashHandler;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_splash;
	}

	@Override
	protected void beforeSetContentView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void afterSetContentView() {

		// Recorded before any branch runs, so scheduleFinish measures its three seconds from this
		// moment.
		startTime = System.currentTimeMillis();
		splashHandler = new SplashHandler(this);

		String savedToken = SharedPrefUtil.getString(this, "save_token", "");

		if (!NetworkUtil.isNetworkConnected(this)) {
			scheduleFinish();
		} else {
			if (AppUtil.currentUser != null) {
				scheduleFinish();
			} else {
				if (!TextUtils.isEmpty(savedToken)) {
					requestToken();
				} else {
					scheduleFinish();
				}
			}

		}
	}

	private void requestToken() {

		final HashMap<String, Object> data = new HashMap<>();

		// This overload shows no dialog, and the activity serves only as the cancel tag. The map
		// is empty here, but NetHelper.post adds the saved token to it, because this URL contains
		// neither /user/index nor /user/code.
		NetHelper.post("https://api.app.example//app//user/token_user", data, SplashActivity.this, tokenListener);

	}

	private RequestListener tokenListener = new AbsRequestListener() {

		@Override
		public void onSuccess(Msg msg, Call call, Response response) {
			// The reply's data is read as a map and turned into a UserInfo, which becomes the
			// shared current user.
			Map data = (Map) msg.getData();
			UserInfo userInfo = TransformUtil.map2Bean(data, UserInfo.class);

			AppUtil.currentUser = userInfo;

			scheduleFinish();

		}

		@Override
		public void onError(Call call, Response response, Exception e) {
			// The super call shows the error toast, and the splash still moves on to the main
			// screen.
			super.onError(call, response, e);
			scheduleFinish();
		}
	};

	// Opens the main screen once at least three seconds have passed since start
	private void scheduleFinish() {
		long currentTimeMillis = System.currentTimeMillis();
		// The delay is three seconds minus the time already passed. Started at 1000 and called at
		// 1800, it waits 2200 ms. Called after 3500 ms have passed, the delay is negative, and
		// Handler sends the message at once.
		splashHandler.sendEmptyMessageDelayed(0, 3000L + startTime - currentTimeMillis);
	}

	/**
	 * Holds the activity weakly, so a pending delayed message does not keep a closed splash alive.
	 * If the activity has been collected, the message does nothing.
	 */
	private static class SplashHandler extends Handler {

		WeakReference<SplashActivity> activityRef;

		SplashHandler(SplashActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SplashActivity activity = activityRef.get();
			if (activity != null) {
				navigateToMain(activity);
			}
		}

		private void navigateToMain(SplashActivity activity) {
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finishNoAnim();
		}
	}

}
