/*
 * NetHelper.post forwards these callbacks from its OkGo callback. onSuccess receives the parsed
 * Msg only when its code is zero. A nonzero code or an unreadable reply arrives through onError
 * instead.
 */
package com.zm.library.base.network;

import com.zm.library.base.model.Msg;

import okhttp3.Call;
import okhttp3.Response;

public interface RequestListener {
	void onCacheSuccess(String s, Call call);

	void onSuccess(Msg msg, Call call, Response response);

	void onError(Call call, Response response, Exception e);

	void onCacheError(Call call, Exception e);

	void parseError(Call call, Exception e);

	void upProgress(long currentSize, long totalSize, float progress, long networkSpeed);

	void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed);
}
