/*
 * Builds every server URL from one base host; API endpoints append an action name as the act query
 * value, e.g. URL_COUPON_DETAIL ends in rock.do?act=getCoupon.
 */
package com.renrotro.mengyao.utils;

public class Constant {
	/**
	 * Evaluated once at class initialization, so the mengyao.host property must be set before
	 * Constant is first touched.
	 */
	public static final String HOST = System.getProperty("mengyao.host", "http://app.example:8020/");
	/**
	 * Pieces are joined without a separator, so an overriding host value needs its trailing slash.
	 */
	public static final String HOST_API = HOST + "rock.do?act=";

	/** 联网更新版本 */
	public static final String URL_VERSION = HOST + "version/version_android.json";
	
	/** 获取首页的消息列表 */
	public static final String URL_ADVERTISE_HOME = HOST_API + "getHomeMessage";
	
	/** 领取优惠券 */
	public static final String URL_COUPON_ADD = HOST_API + "drawCoupon";
	
	/** 查看我的券包（已领取的优惠券） */
	public static final String URL_COUPON_LIST = HOST_API + "getMyCoupons";
	
	/** 摇一摇获取优惠券 */
	public static final String URL_COUPON_SHAKE = HOST_API + "getCouponByUser";
	
	/** 获取优惠券详情 */
	public static final String URL_COUPON_DETAIL = HOST_API + "getCoupon";
	
	/** 统计摇一摇和优惠券的领取 */
	public static final String URL_RECORD_ADD = HOST_API + "saveRecord";
	

	/** ========其他参数======== */
	public static final String  RUNNABLE_MSG_KEY = "response";
	
	
	
}
