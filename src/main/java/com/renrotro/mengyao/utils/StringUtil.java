/*
 * String helpers: a mobile-number pattern check, an emptiness test that also treats whitespace and
 * the text "null" as empty, and fixed-decimal formatting.
 */
package com.renrotro.mengyao.utils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理类
 */
public class StringUtil {

	/**
	 * 判断是否是手机号
	 */
	public static boolean checkMobileNumber(String str) {
		// Optional "+digits" prefix, then 1, one of 3/4/5/8 and nine digits, e.g. 13812345678;
		// matches() requires the whole string.
		String regExp = "(\\+\\d+)?1[3458]\\d{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.trim().length() == 0
				|| str.toLowerCase().equals("null")) {
			return true;
		}
		return false;
	}

	/**
	 * 保留一位小数
	 */
	public static String keepDotOneNumber(double num) {
		// DecimalFormat rounds half-even, e.g. 2.25 gives "2.2".
		return new DecimalFormat("#0.0").format(num);
	}

	/**
	 * 保留整数
	 */
	public static String keepIntegerNumber(double num) {
		return new DecimalFormat("#0").format(num);
	}

}
