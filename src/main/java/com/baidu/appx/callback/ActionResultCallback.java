package com.baidu.appx.callback;

import com.baidu.appx.view.OfferView;

/**
 * Answers the offer page (on the UI thread, where actions and download states arrive), unless the
 * view has gone.
 */
public class ActionResultCallback {
    final OfferView offerView;

    public ActionResultCallback(OfferView offerView) {
        this.offerView = offerView;
    }

    public void onResult(ActionInfo info, String result) {
        if (!OfferView.isDetached(offerView)) {
            OfferView.runAction(offerView, info, result);
        }
    }
}
