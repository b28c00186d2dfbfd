/*
 * Passes the coupon list result to the card list screen on this handler's thread, taking the bean
 * from the message bundle under the shared message key.
 */
package com.renrotro.mengyao;

import android.os.Handler;
import android.os.Message;

import com.renrotro.mengyao.http.ResponseCouponMyListBean;
import com.renrotro.mengyao.utils.Constant;

class CardListHandler extends Handler {

	final CardListActivity activity;

	CardListHandler(CardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value falls through and is ignored.
		switch (msg.what) {
		case 65535:// 列表数据返回
			ResponseCouponMyListBean result = (ResponseCouponMyListBean) (msg
					.getData().get(Constant.RUNNABLE_MSG_KEY));
			activity.showCouponList(result);
			break;
		}

	}

}
