/*
 * Handles the service's pop-up ad response: a valid one shows its first ad's image, and anything
 * else reports failure.
 */
package com.baidu.appx.callback;

import android.content.Context;

import com.baidu.appx.popad.PopAd;

/**
 * The pop-up ad the service sends: its image is loaded; none, or an error, tells the listener.
 */
public class ReportCallback implements ResultCallback<AdResponse> {
    final PopAd popAd;
    private final Context context;

    public ReportCallback(PopAd popAd, Context context) {
        this.popAd = popAd;
        this.context = context;
    }

    public void onSuccess(AdResponse response) {
        // Success needs a non-null response with code 1 and at least one ad; only the first ad is
        // shown.
        if (response != null && response.code == 1 && !response.ads.isEmpty()) {
            // The increment is the number of ads received, for example 3 when three come back.
            PopAd.setIncrement(popAd, response.ads.size());
            PopAd.showAdImage(popAd, context, response.ads.get(0));
        } else {
            // An empty or rejected response goes down the error path with a null code.
            onError(null);
        }
    }

    public void onError(ErrorCode errorCode) {
        // Resets the increment to 0 before the listener hears onFailed.
        PopAd.setIncrement(popAd, 0);
        if (PopAd.getStateListener(popAd) != null) {
            PopAd.getStateListener(popAd).onFailed();
        }
    }
}
