/*
 * Typed get and put over one private preferences file; the application context is used, so no
 * Activity is held.
 */
package com.zm.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** All values live in one preferences file, whatever Context is passed. */
public class SharedPrefUtil {
	private static final String FILE = "config";

	/**
	 * Looked up on every call; the system caches SharedPreferences per name, so this stays cheap.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String def) {
		return sp(context).getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a following get
		// sees the new value.
		sp(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key, int def) {
		// A key stored under another type throws ClassCastException rather than returning def.
		return sp(context).getInt(key, def);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return sp(context).getBoolean(key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}
}
