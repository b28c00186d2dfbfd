package com.baidu.appx.callback;

/**
 * The app an ad offers, as the ad service sends it.
 */
public class AppAd {
    public String name;
    public String packageName;
    public String downloadUrl;
    public String iconUrl;

    /**
     * The download entry for the app, tagged with the ad id and place it was asked for.
     */
    public static AppInfo toAppInfo(AppAd appAd, String placeId, int adId) {
        AppInfo appInfo = new AppInfo();
        appInfo.name = appAd.name;
        appInfo.packageName = appAd.packageName;
        appInfo.downloadUrl = appAd.downloadUrl;
        appInfo.iconUrl = appAd.iconUrl;
        appInfo.appId = adId;
        appInfo.adplaceId = placeId;
        return appInfo;
    }
}
