/*
 * Shows a short toast, doing nothing when the context or the text is null.
 */
package com.renrotro.mengyao.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast的封装
 */
public class ToastUtil {

	/**
	 * Built once from the application context; display goes through makeText, not this field.
	 */
	private static Toast toast;

	/**
	 * 封装好的方法
	 */
	public static void showToast(Context context, String content) {
		if (toast == null && context != null) {
			toast = new Toast(context.getApplicationContext());
		}
		if (context == null || content == null) {
			return;
		}
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

}
