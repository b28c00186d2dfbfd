/*
 * Drives the banner's refresh cycle from the result of an ad request. Errors, empty lists and
 * code-2 responses set reportStep and reschedule message 0 on the banner's handler after 20
 * seconds. A code-1 response with ads appends them to the banner list, rotates the banner and
 * reschedules after the server's interval.
 */
package com.baidu.appx.callback;

import android.util.Log;

import com.baidu.appx.banner.AppXBanner;

import java.util.ArrayList;

public class BannerAdListener implements ResultCallback<AdResponse> {
    final AppXBanner banner;

    public BannerAdListener(AppXBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onError(ErrorCode errorCode) {
        if (errorCode == ErrorCode.APP_NOT_AUTHORIZED || errorCode == ErrorCode.APP_NOT_AUTHORIZED) {
            Log.i("requestAdData Error", errorCode.message);
        }
        // Any error clears reportStep, but only the two network errors reschedule; other errors
        // leave the handler untouched.
        banner.reportStep = 0;
        if (errorCode == ErrorCode.NET_DISCONNECT) {
            // Removing before sending keeps repeated failures from stacking up several pending
            // message 0 entries.
            AppXBanner.getHandler(banner).removeMessages(0);
            AppXBanner.getHandler(banner).sendEmptyMessageDelayed(0, 20000);
        } else if (errorCode == ErrorCode.NET_ERROR) {
            AppXBanner.getHandler(banner).removeMessages(0);
            AppXBanner.getHandler(banner).sendEmptyMessageDelayed(0, 20000);
        }
    }

    @Override
    public void onSuccess(AdResponse adResponse) {
        if (adResponse != null) {
            if (adResponse.code == 1) {
                final ArrayList<AdBean> adList = adResponse.ads;
                // Display timing is set from the list and interval even when the list is null or
                // empty.
                AppXBanner.setDisplaySeconds(banner, adList, adResponse.interval);
                if (adList != null && !adList.isEmpty()) {
                    AppXBanner.setAutoScroll(banner, false);
                    // reportStep records how many ads arrived, for example 3 for a three-ad
                    // response.
                    banner.reportStep = adResponse.ads.size();
                    AppXBanner.getBannerList(banner).addAll(adResponse.ads);
                    banner.rotateBanner();
                    AppXBanner.getHandler(banner).removeMessages(0);
                    // The interval is in seconds: an interval of 15 schedules the next message 0
                    // after 15000 ms.
                    AppXBanner.getHandler(banner).sendEmptyMessageDelayed(0, adResponse.interval * 1000);
                } else {
                    // An empty list sets reportStep to 1, not 0, and shows the no-ad-data toast
                    // only while auto-scroll is on.
                    banner.reportStep = 1;
                    AppXBanner.getHandler(banner).removeMessages(0);
                    if (AppXBanner.isAutoScroll(banner)) {
                        ToastUtils.show(banner.getContext(), "无广告数据");
                    }
                    //20s后重新load banner数据
                    AppXBanner.getHandler(banner).removeMessages(0);
                    AppXBanner.getHandler(banner).sendEmptyMessageDelayed(0, 20000);
                }
            } else if (adResponse.code == 2) {
                // Code 2 clears reportStep. Codes other than 1 and 2, and a null response, change
                // nothing and schedule nothing.
                banner.reportStep = 0;
                AppXBanner.getHandler(banner).removeMessages(0);
                //20s后重新load banner数据
                AppXBanner.getHandler(banner).sendEmptyMessageDelayed(0, 20000);
            }
        }
    }
}
