/*
 * Handles the version dialog's update button: it opens the url in a viewing app, closes the
 * dialog, calls updateCheckVersion and lets the user shake again.
 */
package com.renrotro.mengyao;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renrotro.mengyao.utils.SharedPreferencesUtil;

class VersionUpdateListener implements android.content.DialogInterface.OnClickListener {
	
	final MainActivity activity;
	final String url;
	VersionUpdateListener(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
		dialog.dismiss();
		SharedPreferencesUtil.updateCheckVersion(activity);
		activity.canShake = true;
	}
}
