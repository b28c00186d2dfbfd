/*
 * Holds the state that subclasses fill in their constructors and use in run. Its own run does
 * nothing.
 */
package com.renrotro.mengyao.runnable;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

public class BaseRunnable implements Runnable {
	protected Context mContext;
	protected Handler mHandler;
	protected int mMsgCode;
	protected List<NameValuePair> mParams;

	@Override
	public void run() {}
}
