/*
 * Broadcast receiver that, on each broadcast it gets, sets the banner's playable flag to whether
 * NetworkUtils reports an available network, so the flag follows connectivity.
 */
package com.baidu.appx.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.appx.callback.NetworkUtils;

class NetworkReceiver extends BroadcastReceiver {
	final AppXBanner banner;

	NetworkReceiver(AppXBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			this.banner.playable = true;
		} else {
			this.banner.playable = false;
		}
	}
}
