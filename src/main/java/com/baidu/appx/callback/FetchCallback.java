/*
 * Handles the ad fetched for one ad id: it becomes an AppInfo tagged with the pop-up's place id
 * and the ad id, and it is downloaded unless it is already known. The check looks at both the
 * downloading list, by URL, and the saved list, by package.
 */
package com.baidu.appx.callback;

import android.content.Context;

import com.baidu.appx.popad.PopAd;

/**
 * Downloads the app fetched by its ad id, unless it is already queued.
 */
public class FetchCallback implements ResultCallback<AppAd> {
    final PopAd popAd;
    private final int adId;
    private final Context context;

    public FetchCallback(PopAd popAd, int adId, Context context) {
        this.popAd = popAd;
        this.adId = adId;
        this.context = context;
    }

    public void onSuccess(AppAd appAd) {
        // A null ad starts nothing and tells the user nothing.
        if (appAd == null) {
            return;
        }
        AppInfo appInfo = AppAd.toAppInfo(appAd, PopAd.getPlaceId(popAd), adId);
        DownloadManager dm = DownloadManager.getInstance();
        // A duplicate in either list only triggers the already-queued notice, so the same app is
        // never queued twice.
        if (dm.findDownloadingByUrlSync(appInfo.downloadUrl) != null
                || dm.findSavedByPackage(appInfo.packageName) != null) {
            dm.notifyAlreadyQueued(context);
        } else {
            dm.startDownload(context, appInfo);
        }
    }

    public void onError(ErrorCode errorCode) {
    }
}
