/*
 * Closes a main screen dialog and sets canShake back to true, since the shake timer clears it when
 * it sends a request.
 */
package com.renrotro.mengyao;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final MainActivity activity;
	DialogCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.canShake = true;
	}
}
