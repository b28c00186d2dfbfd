/*
 * Shared coupon constants and two string normalizers that turn loosely formed color and link
 * values into usable ones.
 */
package com.renrotro.mengyao.model;

public class CouponUtil {
	public static final String TYPE_COUPON = "COUPON";
	public static final String TYPE_CASH = "CASH";

	public static final int RECORD_TYPE_PHONE = 0;
	public static final int RECORD_TYPE_USENOW = 1;
	public static final int RECORD_TYPE_SHARE = 2;
	/**
	 * 格式化指定的颜色值.
	 * @param color
	 * @return
	 */
	public static final String formatColor(String color) {
		String result = "";
		// Accepts seven characters when a '#' is present, otherwise six. For example "ff0000"
		// becomes "#ff0000", "#ff0000" is kept as it is, and "#fff" or null falls back to
		// "#000000".
		if (null != color && color.length() == (color.contains("#") ? 7 : 6)) {
			if (!color.contains("#")) {
				result = "#" + color;
			} else {
				result = color;
			}
		} else {
			result = "#000000";
		}
		return result;
	}
	/**
	 * 格式化指定的http String
	 * @param http
	 * @return
	 */
	public static final String formatHttpURL(String http) {
		String result ="";
		if (null == http) {
			result = "http://www.shop.example";
		} else {
			if (!http.contains("http")) {
				result = "http://" + http;
			} else {
				result = http;
			}
		}
		
		return result;
	}
}
