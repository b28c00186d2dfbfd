/*
 * Response wrapper whose data field carries the advertisement list parsed from the
 * home-advertisement reply, beside the code and message that ResponseBean holds.
 */
package com.renrotro.mengyao.http;

import com.renrotro.mengyao.model.AdvertiseHomeBean;

import java.util.List;

public class ResponseAdvertiseHomeBean extends ResponseBean{
	
	private List<AdvertiseHomeBean> data;

	public List<AdvertiseHomeBean> getData() {
		return data;
	}

	public void setData(List<AdvertiseHomeBean> data) {
		this.data = data;
	}
	
	
}
