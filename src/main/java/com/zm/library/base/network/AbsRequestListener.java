/*
 * Base RequestListener whose callbacks do nothing, except onError, which shows a toast chosen from
 * the exception. Subclasses override onSuccess and call super.onError to keep that toast.
 */
package com.zm.library.base.network;

import com.lzy.okgo.OkGo;
import com.zm.library.utils.ToastUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsRequestListener implements RequestListener {

	@SuppressWarnings("unused")
	private static final String TAG = "AbsRequestListener";

	@Override
	public void onCacheSuccess(String s, Call call) {
		// do nothing
	}

	@Override
	public void onError(Call call, Response response, Exception e) {
		// The order matters, because a message that contains "token" wins over the exception type.
		// Timeouts and socket errors share one network text, an unknown host gets a no-connection
		// text, and anything else shows the raw message. NetHelper turns a nonzero server code
		// into an Exception that carries the server's message, so those cases land in the last
		// branch.
		if (e.getMessage() != null && e.getMessage().contains("token")){
			ToastUtil.showShortText(OkGo.getContext(), "token验证失败，请重新登录");
		} else if (e instanceof SocketTimeoutException ) {
			ToastUtil.showShortText(OkGo.getContext(), "网络不给力，请稍后重试");
		} else if (e instanceof TimeoutException) {
			ToastUtil.showShortText(OkGo.getContext(), "网络不给力，请稍后重试");
		} else if (e instanceof SocketException) {
			ToastUtil.showShortText(OkGo.getContext(), "网络不给力，请稍后重试");
		} else if (e instanceof UnknownHostException) {
			ToastUtil.showShortText(OkGo.getContext(), "没有网络连接");
		} else {
			ToastUtil.showShortText(OkGo.getContext(), e.getMessage());
		}

	}

	@Override
	public void onCacheError(Call call, Exception e) {
		// do nothing
	}

	@Override
	public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
		// do nothing
	}

	@Override
	public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
		// do nothing
	}

	@Override
	public void parseError(Call call, Exception e) {
		// do nothing
	}

}
