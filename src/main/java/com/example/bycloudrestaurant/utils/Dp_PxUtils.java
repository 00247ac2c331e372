/*
 * Converts dp to pixels using the display density, adding 0.5 so the cast rounds: 10dp at density
 * 1.5 gives 15.
 */
package com.example.bycloudrestaurant.utils;

import android.content.Context;

public class Dp_PxUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
