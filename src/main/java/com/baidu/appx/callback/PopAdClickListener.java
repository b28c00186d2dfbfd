/*
 * On click, stores this listener's ad as the pop-up's ad data, reports the click with the ad id
 * and the pop-up's place id, then starts the pop-up's countdown, in that order.
 */
package com.baidu.appx.callback;

import android.view.View;

import com.baidu.appx.popad.PopAd;

class PopAdClickListener implements View.OnClickListener {
    final ImageLoadCallback host;
    private final AdBean ad;

    PopAdClickListener(ImageLoadCallback host, AdBean ad) {
        this.host = host;
        this.ad = ad;
    }

    public void onClick(View view) {
        PopAd.setAdData(host.popAd, ad);
        PopAd.sendClickReport(host.popAd, view.getContext(), ad.adId, PopAd.getPlaceId(host.popAd));
        PopAd.startCountdown(host.popAd);
    }
}
