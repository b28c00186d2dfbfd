package com.baidu.appx.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.appx.callback.DownloadManager;
import com.baidu.appx.callback.NetworkUtils;

/**
 * Downloads follow the network: stopped when it goes, resumed when it comes back.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            DownloadManager.getInstance().resumeAll(context);
        } else {
            DownloadManager.getInstance().pauseAll(context);
        }
    }
}
