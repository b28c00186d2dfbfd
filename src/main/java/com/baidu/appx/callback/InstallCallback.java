/*
 * Handles the service's answer to an app's report; success does nothing and a failure is only
 * logged.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.util.Log;

/**
 * The ad service's answer to a download or install report of an app.
 */
public class InstallCallback implements ResultCallback<Object> {
    final DownloadManager manager;
    final Context context;
    final AppInfo appInfo;

    public InstallCallback(DownloadManager manager, Context context, AppInfo appInfo) {
        this.manager = manager;
        this.context = context;
        this.appInfo = appInfo;
    }

    public void onSuccess(Object result) {
    }

    public void onError(ErrorCode errorCode) {
        // Concatenation prints a null errorCode as "null", and a null appInfo is logged as "a
        // download".
        Log.w("AppX", "report of " + (appInfo == null ? "a download" : appInfo.name) + " failed: " + errorCode);
    }
}
