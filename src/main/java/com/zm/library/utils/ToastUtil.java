/*
 * Shows toasts through one static Toast, built from the application context so the Toast keeps no
 * Activity.
 */
package com.zm.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;

	public static void showShortText(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	/** One toast at a time: a new text replaces the one showing. Empty texts are not shown. */
	public static void show(Context context, String text, int duration) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		if (toast != null) {
			// Cancelling first makes the new text appear at once instead of queuing behind the old
			// one.
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
	}
}
