/*
 * Posts one click record to the server with the object and field ids as form parameters. The reply
 * is discarded and no Handler is notified.
 */
package com.renrotro.mengyao.runnable;

import android.content.Context;

import com.renrotro.mengyao.utils.Constant;
import com.renrotro.mengyao.utils.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description 记录点击次数.
 */
public class ClickRecordRunnable extends BaseRunnable {
	private int objectId;
	private int fieldId;

	/**
	 * @param objectId 产品或优惠券的id
	 * @param fieldId 领域的id
	 */
	public ClickRecordRunnable(Context mContext, int objectId, int fieldId) {
		this.mContext = mContext;
		this.objectId = objectId;
		this.fieldId = fieldId;
		// The list is made once here, so each run appends to this same list rather than to a fresh
		// one.
		mParams = new ArrayList<NameValuePair>();
	}

	@Override
	public void run() {
		mParams.add(new BasicNameValuePair("oid", String.valueOf(objectId)));
		mParams.add(new BasicNameValuePair("field", String.valueOf(fieldId)));
		HttpHelper.postHttp(mContext, Constant.URL_RECORD_ADD, mParams);
	}
}
