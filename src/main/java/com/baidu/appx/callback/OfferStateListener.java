package com.baidu.appx.callback;

import com.baidu.appx.view.OfferView;

/**
 * Tells the offer page each download state change through its function onAppStateChanged.
 */
public class OfferStateListener implements DownloadStateListener {
    final OfferView offerView;

    public OfferStateListener(OfferView offerView) {
        this.offerView = offerView;
    }

    public void onDownloadChanged(AppInfo appInfo) {
        ActionInfo info = new ActionInfo();
        info.url = "onAppStateChanged";
        new ActionResultCallback(offerView).onResult(info, ActionParser.stateJson(appInfo));
    }
}
