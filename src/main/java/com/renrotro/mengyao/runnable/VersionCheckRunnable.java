/*
 * Fetches version information with a GET, maps the JSON reply onto a VersionBean and wraps it in a
 * ResponseVersionBean, which is sent to the caller's Handler under Constant.RUNNABLE_MSG_KEY. The
 * code is not taken from the reply: any reply other than "timeout" is given code 10000 here,
 * whatever the mapping returned. A "timeout" reply gets code -11111 and the timeout text.
 */
package com.renrotro.mengyao.runnable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrotro.mengyao.R;
import com.renrotro.mengyao.http.ResponseVersionBean;
import com.renrotro.mengyao.model.VersionBean;
import com.renrotro.mengyao.utils.Constant;
import com.renrotro.mengyao.utils.HttpHelper;
import com.renrotro.mengyao.utils.HttpUtil;

/**
 * @description 检测最新版本.
 */
public class VersionCheckRunnable extends BaseRunnable {

	/**
	 * 获取服务器响应后，发送通知的Handler
	 * @param mContext
	 * @param mHandler 
	 * @param mMsgCode 通知消息的类型，在Handler中，可以通过msg.what来识别消息类型
	 */
	public VersionCheckRunnable(Context mContext, Handler mHandler,
			int mMsgCode) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mMsgCode = mMsgCode;
	}

	@Override
	public void run() {
		String response = HttpHelper.getHttp(mContext, Constant.URL_VERSION);
		ResponseVersionBean resp = new ResponseVersionBean();
		Log.d("VersionCheckRunnable", response + "");
		if (!response.equals("timeout")) {
			VersionBean version = HttpUtil.jsonStringToObject(response, VersionBean.class);
			resp.setVersion(version);
			resp.setCode(10000);
		} else {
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
