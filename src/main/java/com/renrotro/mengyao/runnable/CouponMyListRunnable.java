/*
 * Requests one page of coupons for this device with a POST of the device id, page number and page
 * size. It parses the reply and sends the result to the caller's Handler under
 * Constant.RUNNABLE_MSG_KEY. On a "timeout" reply an empty ResponseCouponMyListBean with code
 * -11111 and the timeout text is sent instead, so its rows stay null and total is 0.
 */
package com.renrotro.mengyao.runnable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrotro.mengyao.R;
import com.renrotro.mengyao.http.ResponseBean;
import com.renrotro.mengyao.http.ResponseCouponMyListBean;
import com.renrotro.mengyao.utils.DeviceUtil;
import com.renrotro.mengyao.utils.Constant;
import com.renrotro.mengyao.utils.HttpHelper;
import com.renrotro.mengyao.utils.HttpUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CouponMyListRunnable extends BaseRunnable {
	/**
	 * Sent as given; the value is not range-checked here.
	 */
	private int page;//请求的页码
	/**
	 * Sent as the rows parameter on every request, and callers cannot change it.
	 */
	private final int rowsPerPage = 100;//每页的数量

	/**
	 * 获取服务器响应后，发送通知的Handler.
	 * @param mHandler
	 * @param mMsgCode 通知消息的类型，在Handler中，可以通过msg.what来识别消息类型
	 * @param page 请求的页码
	 */
	public CouponMyListRunnable(Context mContext, Handler mHandler,
			int mMsgCode, int page) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mMsgCode = mMsgCode;
		this.page = page;
	}

	@Override
	public void run() {
		// Built fresh on each run, so each of the three parameters appears exactly once in each
		// request.
		mParams = new ArrayList<NameValuePair>();
		mParams.add(new BasicNameValuePair("user", DeviceUtil.getDeviceId(mContext)));
		mParams.add(new BasicNameValuePair("page", String.valueOf(page)));
		mParams.add(new BasicNameValuePair("rows", String.valueOf(rowsPerPage)));
		String response = HttpHelper.postHttp(mContext,
				Constant.URL_COUPON_LIST, mParams);
		Log.d("CouponMyListRunnable", response);
		ResponseBean resp;
		if (!response.equals("timeout")) {
			resp = HttpUtil.parseCouponMyList(response);
		} else {
			resp = new ResponseCouponMyListBean();
			resp.setCode(-11111);
			resp.setMsg(mContext.getString(R.string.tip_timeout));
		}
		Message msg = new Message();
		msg.what = mMsgCode;
		Bundle data = new Bundle();
		data.putSerializable(Constant.RUNNABLE_MSG_KEY, resp);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

}
