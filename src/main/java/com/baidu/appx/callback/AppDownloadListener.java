/*
 * Turns a fetched app ad into a download for the banner it came from. On success, a non-null ad
 * becomes an AppInfo carrying the banner's place id and slot position. DownloadManager then either
 * starts that download or reports it as already queued.
 */
package com.baidu.appx.callback;

import com.baidu.appx.banner.AppXBanner;

public class AppDownloadListener implements ResultCallback<AppAd> {
    final AppXBanner banner;
    private final int position;

    public AppDownloadListener(AppXBanner banner, int position) {
        this.banner = banner;
        this.position = position;
    }

    public void onError(ErrorCode errorCode) {
    }

    public void onSuccess(AppAd appAd) {
        if ((appAd == null) || (this.banner.placeId == null)) {
            return;
        }
        AppInfo appInfo = AppAd.toAppInfo(appAd,
                this.banner.placeId, this.position);
        DownloadManager downloader = DownloadManager.getInstance();
        // A URL already in the downloading list, or a package already handed to the installer,
        // only raises the in-queue notice instead of starting a second download.
        if ((downloader.findDownloadingByUrlSync(appInfo.downloadUrl) != null)
                || (downloader.findSavedByPackage(appInfo.packageName) != null)) {
            downloader.notifyAlreadyQueued(this.banner.getContext());
        } else {
            downloader.startDownload(this.banner.getContext(), appInfo);
        }
    }


}
