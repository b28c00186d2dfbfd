/*
 * Fetches the home advertisements with a GET, turns the reply into a ResponseAdvertiseHomeBean and
 * sends it to the caller's Handler under Constant.RUNNABLE_MSG_KEY. A reply equal to "timeout" is
 * not parsed; instead the bean gets code -11111 and the timeout text, so a message is sent in both
 * branches.
 */
package com.renrotro.mengyao.runnable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrotro.mengyao.R;
import com.renrotro.mengyao.http.ResponseAdvertiseHomeBean;
import com.renrotro.mengyao.utils.Constant;
import com.renrotro.mengyao.utils.HttpHelper;
import com.renrotro.mengyao.utils.HttpUtil;

/**
 * @description 首页广告轮播
 */
public class AdvertiseHomeRunnable extends BaseRunnable {

	/**
	 * 获取服务器响应后，发送通知的Handler
	 * @param mHandler
	 * @param mMsgCode 通知消息的类型，在Handler中，可以通过msg.what来识别消息类型
	 */
	public AdvertiseHomeRunnable(Context mContext, Handler mHandler, int mMsgCode) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mMsgCode = mMsgCode;
	}
	
	@Override
	public void run() {
		String response = HttpHelper.getHttp(mContext, Constant.URL_ADVERTISE_HOME);
		// This empty bean is kept only on timeout; otherwise the parsed bean replaces it.
		ResponseAdvertiseHomeBean resp = new ResponseAdvertiseHomeBean();
		Log.d("AdertiseHomeRunnable", response + "");
		if (!response.equals("timeout")) {
			resp = HttpUtil.parseAdertiseHome(response);
		} else {
			resp.setCode(-11111);
			resp.setMsg(mContext.getString(R.string.tip_timeout));
		}
		// what carries the caller's code, so one Handler can tell apart the replies from several
		// runnables.
		Message msg = new Message();
		msg.what = mMsgCode;
		Bundle data = new Bundle();
		data.putSerializable(Constant.RUNNABLE_MSG_KEY, resp);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

}
