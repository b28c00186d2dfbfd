package com.baidu.appx.callback;

import com.baidu.appx.banner.AppXBanner;

/**
 * Once an item view holds its ad, the switcher turns to it (with the banner's animation) and the
 * show is reported.
 */
public class BannerItemCallback implements BindCallback {
    final AppXBanner banner;
    private final AdBean data;

    public BannerItemCallback(AppXBanner banner, AdBean data) {
        this.banner = banner;
        this.data = data;
    }

    @Override
    public void onBound() {
        banner.viewSwitcher.showNext();
        AppXBanner.reportBannerAction(banner, data.adId, "show");
    }
}
