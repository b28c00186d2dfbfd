package com.baidu.appx.callback;

import com.baidu.appx.view.OfferView;

/**
 * Answers the offer page on the UI thread, unless the view has gone.
 */
public class ActionResultCallback {
    final OfferView offerView;

    public ActionResultCallback(OfferView offerView) {
        this.offerView = offerView;
    }

    public void onResult(final ActionInfo info, final String result) {
        offerView.post(() -> {
            if (!OfferView.isDetached(offerView)) {
                OfferView.runAction(offerView, info, result);
            }
        });
    }
}
