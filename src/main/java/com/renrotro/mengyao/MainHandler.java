package com.renrotro.mengyao;

import android.os.Handler;
import android.os.Message;

import com.renrotro.mengyao.http.ResponseAdvertiseHomeBean;
import com.renrotro.mengyao.http.ResponseBean;
import com.renrotro.mengyao.http.ResponseCouponShakeBean;
import com.renrotro.mengyao.http.ResponseVersionBean;
import com.renrotro.mengyao.utils.Constant;

class MainHandler extends Handler {

	final MainActivity activity;
	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each case reads its bean from the "response" key: what 0 is the shake result, 1 the
		// coupon taken, 2 the version and 3 the advertising.
		switch (msg.what) {
		case 0: // 摇动商家优惠券
			activity.shakeResponse = (ResponseCouponShakeBean) msg.getData().get(
					Constant.RUNNABLE_MSG_KEY);
			activity.handleShakeResult();
			break;
		case 1: // 领取优惠券
			activity.handleAddResponse((ResponseBean) msg.getData().get(Constant.RUNNABLE_MSG_KEY));
			break;
		case 2: // version
			ResponseVersionBean versionBean = (ResponseVersionBean) msg
					.getData().get(Constant.RUNNABLE_MSG_KEY);
			activity.handleVersionResponse(versionBean);
			break;
		case 3: // ad
			activity.handleAdvertiseResponse((ResponseAdvertiseHomeBean) msg.getData().get(
					Constant.RUNNABLE_MSG_KEY));
			break;
		default:
			break;
		}
		// Every message, handled or not, clears mFuture, so no request counts as pending.
		activity.mFuture = null;
	}

}
