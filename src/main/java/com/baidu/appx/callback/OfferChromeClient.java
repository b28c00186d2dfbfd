package com.baidu.appx.callback;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.appx.view.OfferView;

/**
 * A page the offer wall opens in a new window goes to a WebView whose client opens it on its own
 * wall screen.
 */
public class OfferChromeClient extends WebChromeClient {
    final OfferView offerView;

    public OfferChromeClient(OfferView offerView) {
        this.offerView = offerView;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView page = new WebView(view.getContext());
        OfferView.initWebSettings(offerView, page);
        page.setWebViewClient(OfferView.newPageClient(offerView));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(page);
        resultMsg.sendToTarget();
        return true;
    }
}
