/*
 * Asks the server to add one coupon by id through a POST, parses the reply into a common
 * ResponseBean and sends it to the caller's Handler with the caller's message code. A reply equal
 * to "timeout" skips parsing and yields a bean with code -11111 and the timeout text instead.
 */
package com.renrotro.mengyao.runnable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renrotro.mengyao.R;
import com.renrotro.mengyao.http.ResponseBean;
import com.renrotro.mengyao.utils.Constant;
import com.renrotro.mengyao.utils.HttpHelper;
import com.renrotro.mengyao.utils.HttpUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加优惠券
 */
public class CouponAddRunnable extends BaseRunnable {
	private int couponId;

	/**
	 * 获取服务器响应后，发送通知的Handler.
	 * @param mHandler
	 * @param mMsgCode 通知消息的类型，在Handler中，可以通过msg.what来识别消息类型
	 * @param couponId 优惠券的Id
	 */
	public CouponAddRunnable(Context mContext, Handler mHandler, int mMsgCode,
			int couponId) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mMsgCode = mMsgCode;
		this.couponId = couponId;
	}

	@Override
	public void run() {
		// A new list on each run keeps parameters from earlier runs out of this request.
		mParams = new ArrayList<NameValuePair>();
		mParams.add(new BasicNameValuePair("oid", String.valueOf(couponId)));
		String response = HttpHelper.postHttp(mContext,
				Constant.URL_COUPON_ADD, mParams);
		ResponseBean resp;
		if (!response.equals("timeout")) {
			resp = HttpUtil.parseCommon(response);
		} else {
			resp = new ResponseBean();
			resp.setCode(-11111);
			resp.setMsg(mContext.getString(R.string.tip_timeout));
		}
		// The bean travels in the message's Bundle under Constant.RUNNABLE_MSG_KEY, so the
		// receiver must read that key.
		Message msg = new Message();
		msg.what = mMsgCode;
		Bundle data = new Bundle();
		data.putSerializable(Constant.RUNNABLE_MSG_KEY, resp);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

}
