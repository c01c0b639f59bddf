package com.zm.library.base.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.listener.UploadListener;
import com.lzy.okserver.upload.UploadManager;
import com.zm.library.base.model.Msg;
import com.zm.library.emoji.EmojiUtil;
import com.zm.library.utils.Logger;
import com.zm.library.utils.SharedPrefUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Wraps OkGo POST: adds the saved token, sends the whole map as one JSON "param" field and unwraps
 * the Msg reply.
 */
public class NetHelper {

	/**
	 * okgo post 请求
	 *
	 * @param url      请求接口
	 * @param data     post数据
	 * @param cancelTag cancel方法断网络请求的tag值
	 * @param listener RequestListener子类实例
	 */
	public static void post(String url, Map<String, Object> data, Object cancelTag, RequestListener listener) {
		post(null, url, data, cancelTag, listener);
	}

	/**
	 * okgo post 请求(带是否在等待网络的dialog)
	 *
	 * @param activity          是否显示dialog，不为null则显示默认“请求网络中...”的默认dialog
	 * @param url               请求接口
	 * @param data              post数据
	 * @param cancelTag         cancel方法断网络请求的tag值
	 * @param listener          RequestListener子类实例
	 */
	public static void post(final Activity activity, String url, Map<String, Object> data, Object cancelTag, RequestListener listener) {
		post(activity, "请求网络中...", url, data, cancelTag, listener);
	}

	/**
	 * okgo post 请求 (不处理返回结果)
	 *
	 * @param url               请求接口
	 * @param data              post数据
	 * @param cancelTag         cancel方法断网络请求的tag值
	 */
	public static void post(String url, Map<String, Object> data, Object cancelTag){
		// No listener, so the reply and any error are ignored.
		post(url, data, cancelTag, null);
	}

	/**
	 * okgo post 请求(带dialog显示自定义文字)
	 *
	 * @param activity          是否显示dialog，不为null则显示dialog
	 * @param content           显示在dialog上的文字
	 * @param url               请求接口
	 * @param data              post数据
	 * @param cancelTag         cancel方法断网络请求的tag值
	 * @param listener          RequestListener子类实例
	 */
	public static void post(final Activity activity, final String content, String url, Map<String, Object> data,
							  Object cancelTag, final RequestListener listener) {
		// Every URL without /user/index or /user/code gets the saved token. This writes into the
		// caller's map.
		if (!url.contains("/user/index")&&!url.contains("/user/code")) {
			data.put("token", SharedPrefUtil.getString(OkGo.getContext(), "save_token", ""));
		}

		Iterator<String> iterator = data.keySet().iterator();

		while (iterator.hasNext()) {
			String key = iterator.next();
			Object val = data.get(key);
			if (val instanceof String) {
				// Replacing the value of an existing key is not a structural change, so putting
				// while iterating keySet does not throw ConcurrentModificationException.
				data.put(key, EmojiUtil.getString((String) val));
			}
		}

		try {

			PostRequest postRequest = OkGo.post(url).tag(cancelTag).params("param", new Gson().toJson(data));

			postRequest.execute(new StringCallback() {

				private ProgressDialog dialog;

				@Override
				public void onBefore(BaseRequest request) {
					if (activity != null) {
						dialog = new ProgressDialog(activity);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						dialog.setMessage(content);

						// Dismissing cancels requests tagged with the activity. That stops this
						// request only when cancelTag is the same activity.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								OkGo.getInstance().cancelTag(activity);
							}
						});

						dialog.show();
					}
				}

				@Override
				public void onAfter(String s, Exception e) {
					// Runs after both success and error. The dismiss listener is removed first, so this
					// dismissal cancels nothing: other requests tagged with the activity go on.
					if (activity != null && dialog != null && dialog.isShowing()) {
						dialog.setOnDismissListener(null);
						dialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String s, Call call, Response response) {
					// Without a listener the body is never parsed.
					if (listener != null) {

						String json = EmojiUtil.getEmoji(s);

						Msg msg = null;
						try {
							msg = new Gson().fromJson(json, Msg.class);
						} catch (JsonParseException e) {
							Logger.e("NetHelper", e.getMessage());
						}

						// A nonzero code becomes onError carrying the server message, so listeners
						// get application and transport failures in one place. An empty or
						// unreadable reply is an error too.
						if (msg == null) {
							listener.onError(call, response, new Exception("数据解析失败"));
						} else if (msg.getCode() != 0) {
							listener.onError(call, response, new Exception(msg.getMessage()));
						} else {
							listener.onSuccess(msg, call, response);
						}
					}
				}

				@Override
				public void onCacheSuccess(String s, Call call) {
					if (listener != null) {
						listener.onCacheSuccess(s, call);
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					if (listener != null) {
						listener.onError(call, response, e);
					}
				}

				@Override
				public void onCacheError(Call call, Exception e) {
					if (listener != null) {
						listener.onCacheError(call, e);
					}
				}

				@Override
				public void parseError(Call call, Exception e) {
					if (listener != null) {
						listener.parseError(call, e);
					}
				}

				@Override
				public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
					if (listener != null) {
						listener.upProgress(currentSize, totalSize, progress, networkSpeed);
					}
				}

				@Override
				public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
					if (listener != null) {
						listener.downloadProgress(currentSize, totalSize, progress, networkSpeed);
					}
				}

			});
		} catch (Exception e) {
			// Failures while building or starting the request are only logged; the listener is
			// never called.
			e.printStackTrace();
			Logger.e("NetHelper", e.getMessage());

		}
	}

	public static void upload(String url, String filePath, Object cancelTag, UploadListener uploadListener) {
		// The file path also serves as the upload task key.
		PostRequest request = OkGo.post(url).tag(cancelTag).params("file", new File(filePath));
		UploadManager.getInstance().addTask(filePath, request, uploadListener);

	}

	public static void download(String url, String filePath) {
		// Blocking GET through OkGo's client, so callers run it off the main thread. On failure no
		// file is left behind.
		File file = new File(filePath);
		try {
			file.getParentFile().mkdirs();
			Response response = OkGo.getInstance().getOkHttpClient()
					.newCall(new okhttp3.Request.Builder().url(url).build()).execute();
			if (!response.isSuccessful()) {
				response.close();
				throw new java.io.IOException("HTTP " + response.code());
			}
			okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(file));
			sink.writeAll(response.body().source());
			sink.close();
			response.close();
		} catch (Exception e) {
			file.delete();
			Logger.e("NetHelper", e.getMessage());
		}
	}
}
