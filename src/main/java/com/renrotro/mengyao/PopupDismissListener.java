package com.renrotro.mengyao;

import android.widget.PopupWindow.OnDismissListener;

class PopupDismissListener implements OnDismissListener {

	final MainActivity activity;

	PopupDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// Dismissing the popup stops the shake animation if it is still running, and lets the
		// user shake again.
		if (activity.shakeAnimation.isRunning()) {
			activity.shakeAnimation.stop();
		}
		activity.canShake = true;
	}
}
