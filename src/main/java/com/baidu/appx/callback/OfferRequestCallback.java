package com.baidu.appx.callback;

import com.baidu.appx.view.OfferView;

/**
 * With a session from the ad service, loads the page asked for (the index with the session id);
 * without one, shows the retry view.
 */
public class OfferRequestCallback implements ResultCallback<String> {
    final OfferView offerView;
    private final String url;

    public OfferRequestCallback(OfferView offerView, String url) {
        this.offerView = offerView;
        this.url = url;
    }

    public void onSuccess(String sessionId) {
        AppConfig.getInstance().setSessionId(sessionId);
        OfferView.openUrl(offerView, url);
    }

    public void onError(ErrorCode errorCode) {
        offerView.hideProgressView();
        offerView.showLoadFailedView();
    }
}
