/*
 * Keeps two broadcast receivers registered on the application context while the service lives.
 * Package add, remove and replace events go to AppStateReceiver, and connectivity changes plus a
 * custom download-completed action go to NetWorkChangeReceiver. onStartCommand registers both
 * once, guarded by the registered flag, and onDestroy unregisters them.
 */
package com.baidu.appx.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.baidu.appx.app.AppStateReceiver;
import com.baidu.appx.app.NetWorkChangeReceiver;

public class AppXService extends Service {
	/**
	 * Set after both receivers are registered, so repeated start commands skip registration;
	 * onDestroy unregisters only while it is true.
	 */
	private boolean registered;
	private AppStateReceiver appStateReceiver;
	private NetWorkChangeReceiver networkChangeReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through start commands.
		return null;
	}

	@Override
	public void onDestroy() {
		if (registered) {
			getApplicationContext().unregisterReceiver(appStateReceiver);
			getApplicationContext().unregisterReceiver(networkChangeReceiver);
			registered = false;
		}
		super.onDestroy();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The package broadcasts carry a "package" data scheme, the others no data: one filter each.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bodong.dianjinweb.DOWNLOAD_COMPLETED");
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		packageFilter.addDataScheme("package");

		if (appStateReceiver == null) {
			appStateReceiver = new AppStateReceiver();
		}

		if (networkChangeReceiver == null) {
			networkChangeReceiver = new NetWorkChangeReceiver();
		}

		if (!registered) {
			getApplicationContext().registerReceiver(appStateReceiver, packageFilter);
			getApplicationContext().registerReceiver(networkChangeReceiver,
					filter);
			registered = true;
		}

		// START_STICKY lets the system recreate the service after it is killed; the new instance
		// starts with registered false, so it registers again.
		return START_STICKY;
	}
}
