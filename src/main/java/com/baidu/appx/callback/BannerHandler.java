package com.baidu.appx.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.appx.banner.AppXBanner;

/**
 * what 0: ask the ad service for the next ad (while there is no network, look again later);
 * what 1: a countdown tick.
 */
public class BannerHandler extends Handler {
    final AppXBanner banner;

    public BannerHandler(AppXBanner banner) {
        super(Looper.getMainLooper());
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (AppXBanner.isPlayable(banner)) {
                AppXBanner.reportImpression(banner);
            } else {
                sendEmptyMessageDelayed(0, 20000);
            }
        } else if (msg.what == 1) {
            AppXBanner.handleCountdown(banner);
        }
    }
}
