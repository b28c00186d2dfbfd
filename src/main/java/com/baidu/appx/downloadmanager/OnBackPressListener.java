/*
 * Callback for a back-key press, stored by DownloadView.setOnBackPressListener.
 */
package com.baidu.appx.downloadmanager;

public interface OnBackPressListener {
	/**
	 * 返回键被按下
	 */
	void onBackPress();
}
