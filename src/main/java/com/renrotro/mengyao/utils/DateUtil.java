package com.renrotro.mengyao.utils;

import java.text.SimpleDateFormat;

/**
 * 对日期的处理类
 */
public class DateUtil {

	/**
	 * Despite the name this is milliseconds per day: 60 * 60 * 24 * 1000 = 86,400,000.
	 */
	public static final int SECONDS_IN_DAY = 60 * 60 * 24 * 1000;

	/**
	 * 判断两个时间是否是同一天
	 * 
	 * @param time1
	 *            格式 1234567890000
	 * @param time2
	 *            格式 1234567890000
	 * @return 同一天返回true, 不是同一天返回 false
	 */
	public static boolean isSameDate(long time1, long time2) {
		// 创建一个输出日期的类
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// Both times are formatted in the default time zone, so "same day" means the same local
		// calendar date.
		String time1Str = dateFormat.format(time1);
		String time2Str = dateFormat.format(time2);
		return (time1Str == null || time1Str.equals(time2Str));
	}

}
