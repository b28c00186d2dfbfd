/*
 * Sends a shake request carrying this device's id, parses the reply into a ResponseCouponShakeBean
 * and sends it to the caller's Handler under Constant.RUNNABLE_MSG_KEY with the caller's message
 * code. On a "timeout" reply the bean instead holds code -11111 and the timeout text, with no
 * coupon.
 */
package com.renrotro.mengyao.runnable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrotro.mengyao.R;
import com.renrotro.mengyao.http.ResponseCouponShakeBean;
import com.renrotro.mengyao.utils.DeviceUtil;
import com.renrotro.mengyao.utils.Constant;
import com.renrotro.mengyao.utils.HttpHelper;
import com.renrotro.mengyao.utils.HttpUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description 摇一摇获取优惠券.
 */
public class CouponShakeRunnable extends BaseRunnable {

	/**
	 * 获取服务器响应后，发送通知的Handler.
	 * @param mContext
	 * @param mHandler
	 * @param mMsgCode
	 */
	public CouponShakeRunnable(Context mContext, Handler mHandler,
			int mMsgCode) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mMsgCode = mMsgCode;
		// Created once here, so each run appends another user parameter to the same list.
		mParams = new ArrayList<NameValuePair>();
	}

	@Override
	public void run() {
		mParams.add(new BasicNameValuePair("user", DeviceUtil.getDeviceId(mContext)));
		String response = HttpHelper.postHttp(mContext,
				Constant.URL_COUPON_SHAKE, mParams);
		// Appending "" turns a null response into the text null for the log.
		Log.d("CouponShakeRunnable", response + "");
		ResponseCouponShakeBean resp;
		if (!response.equals("timeout")) {
			resp = HttpUtil.parseCouponShake(response);
		} else {
			resp = new ResponseCouponShakeBean();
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
