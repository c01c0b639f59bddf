/*
 * dp2Px rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5, cast to 8.
 */
package com.zm.library.utils;

import android.content.Context;

public class DensityUtil {

	public static int dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Degrees to radians. */
	public static double toRadians(int degrees) {
		return Math.toRadians(degrees);
	}
}
