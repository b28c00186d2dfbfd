/*
 * Stores the last update-check time in the private VERSION preferences so update checks can be
 * limited to once per calendar day: hasCheckVersion compares now with the stored time, and
 * updateCheckVersion stores now.
 */
package com.renrotro.mengyao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences 的存储操作
 */
public class SharedPreferencesUtil {

	/** 最后检测更新的时间 */
	public static final String VERSION_CHECK_TIME = "CHECK_TIME";
	public static final String SP_VERSION = "VERSION";

	/** 判断今天是否已经检测过更新 */
	public static boolean hasCheckVersion(Context context) {
		// Defaults to 0, the epoch, when nothing is stored yet, so a first run normally reports
		// not checked.
		long beforCheckTime = context.getSharedPreferences(SP_VERSION,
				Context.MODE_PRIVATE).getLong(VERSION_CHECK_TIME, 0);
		long nowTime = System.currentTimeMillis();
		return DateUtil.isSameDate(nowTime, beforCheckTime);
	}
	
	/** 更新最后检测更新时间 */
	public static void updateCheckVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_VERSION,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(VERSION_CHECK_TIME, System.currentTimeMillis());
		// commit writes synchronously; its success flag is not read.
		editor.commit();
	}

}
