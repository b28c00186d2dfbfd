/*
 * Coupon data filled from the server's JSON and passed between screens as a Serializable intent
 * extra; it has getters only, so parsing sets the fields by reflection.
 */
package com.renrotro.mengyao.model;

import java.io.Serializable;

/** 优惠券，字段名与服务器返回的JSON一致（Gson解析） */
public class CouponBean implements Serializable {
	private int id;
	private String title;
	private String sellerName;
	private String logo;
	/**
	 * Raw colour text that the screens pass through CouponUtil.formatColor before
	 * Color.parseColor.
	 */
	private String color;
	private String endTime;
	private String couponCode;
	private String info;
	private String detail;
	private String url;
	private String phone;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSellerName() {
		return sellerName;
	}

	public String getLogo() {
		return logo;
	}

	public String getColor() {
		return color;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getInfo() {
		return info;
	}

	public String getDetail() {
		return detail;
	}

	public String getUrl() {
		return url;
	}

	public String getPhone() {
		return phone;
	}

}
