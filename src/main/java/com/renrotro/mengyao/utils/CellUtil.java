/*
 * Converts dp to pixels, rounding to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which
 * becomes 5.
 */
package com.renrotro.mengyao.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class CellUtil {

	/** dp 转为 px */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
