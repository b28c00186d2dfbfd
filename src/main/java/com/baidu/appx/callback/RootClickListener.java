package com.baidu.appx.callback;

import android.view.View;

import com.baidu.appx.banner.AppXBanner;

/**
 * A tap on the banner starts the countdown bar for the ad shown, unless a count is already running.
 */
public class RootClickListener implements View.OnClickListener {
    final AppXBanner banner;

    public RootClickListener(AppXBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        int index = AppXBanner.getCurrentIndex(banner);
        if (AppXBanner.isReady(banner) && index >= 0 && index < AppXBanner.getBannerList(banner).size()
                && !AppXBanner.getHandler(banner).hasMessages(1)) {
            AppXBanner.showBannerBar(banner);
        }
    }
}
