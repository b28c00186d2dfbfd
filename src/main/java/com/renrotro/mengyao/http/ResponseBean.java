/*
 * Common server reply made of a numeric code and a message; subclasses add their payload beside
 * these two fields.
 */
package com.renrotro.mengyao.http;

import java.io.Serializable;

public class ResponseBean implements Serializable {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
