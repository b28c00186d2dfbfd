package com.baidu.appx.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.appx.banner.AppXBanner;
import com.baidu.appx.banner.BaseBanner;

/**
 * what 1001: show the next ad, unless the banner has no network, and come back after the
 * banner's interval.
 */
public class BannerLooperHandler extends Handler {
    final BaseBanner banner;

    public BannerLooperHandler(BaseBanner banner, Looper looper) {
        super(looper);
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            if (AppXBanner.isPlayable((AppXBanner) banner)) {
                banner.rotateBanner();
            }
            banner.scheduleDefaultRotation();
        }
    }
}
