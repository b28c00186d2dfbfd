/*
 * Routes package broadcasts to DownloadManager, telling added or changed packages apart from
 * removed ones by the intent's action.
 */
package com.baidu.appx.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.appx.callback.DownloadManager;

/**
 * An installed package is marked installed; a removed one loses that mark.
 */
public class AppStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            DownloadManager.getInstance().onPackageChanged(context, packageName);
        } else if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            DownloadManager.getInstance().removeAppAsync(context, packageName);
        }
    }
}
