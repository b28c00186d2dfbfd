/*
 * One page of coupons from the list request: rows holds the coupons on this page and total a count
 * the server reports. On timeout both are left unset, so rows is null and total is 0.
 */
package com.renrotro.mengyao.http;

import com.renrotro.mengyao.model.CouponBean;

import java.io.Serializable;
import java.util.List;

public class ResponseCouponMyListBean extends ResponseBean implements Serializable{
	private int total;
	private List<CouponBean> rows;

	public List<CouponBean> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setRows(List<CouponBean> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
