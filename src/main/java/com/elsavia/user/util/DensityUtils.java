/*
 * Converts dp to pixels, rounded to the nearest: 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0,
 * cast to 5.
 */
package com.elsavia.user.util;

import android.content.Context;

public class DensityUtils {

	public static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
