package com.baidu.appx.callback;

import android.view.View;

import com.baidu.appx.banner.AppXBanner;

/**
 * The countdown bar's cancel: stops the count, hides the bar, rotation goes on.
 */
public class CancelClickListener implements View.OnClickListener {
    final AppXBanner banner;

    public CancelClickListener(AppXBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        AppXBanner.finishCountdown(banner);
    }
}
