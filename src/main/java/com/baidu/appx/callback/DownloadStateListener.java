/*
 * Receives each AppInfo whose download state DownloadManager changes, through notifyListeners.
 */
package com.baidu.appx.callback;

public abstract interface DownloadStateListener{
	public abstract void onDownloadChanged(AppInfo appInfo);
}
