/*
 * Reply to the shake request: data carries one coupon, and title and content are two strings from
 * the same reply, beside the inherited code and message. On timeout only the code and message are
 * set, so all three stay null.
 */
package com.renrotro.mengyao.http;

import com.renrotro.mengyao.model.CouponBean;

import java.io.Serializable;

public class ResponseCouponShakeBean extends ResponseBean implements Serializable{
	private CouponBean data;
	private String title;
	private String content;

	public String getContent() {
		return content;
	}

	public CouponBean getData() {
		return data;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setData(CouponBean data) {
		this.data = data;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
