/*
 * One global throttle: a click within 500 ms of the last accepted one, on any control, is dropped,
 * and dropped clicks do not restart the wait.
 */
package com.zm.library.utils;

import android.os.SystemClock;

public class ClickFilerUtil {
	static final long INTERVAL = 500;
	private static long lastClick = -INTERVAL;

	/** True when this click follows the last accepted one within INTERVAL ms and must be dropped. */
	public static boolean filter() {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClick < INTERVAL) {
			return true;
		}
		lastClick = now;
		return false;
	}
}
