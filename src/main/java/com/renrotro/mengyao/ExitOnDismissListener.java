/*
 * When a dialog closes and forceUpdate is set, finishes the main screen. Otherwise the screen
 * stays open.
 */
package com.renrotro.mengyao;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class ExitOnDismissListener implements OnDismissListener {

	final MainActivity activity;
	ExitOnDismissListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.forceUpdate) {
			activity.finish();
		}
	}
}
