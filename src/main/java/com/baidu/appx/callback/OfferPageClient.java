/*
 * Opens every page a WebView would navigate to on the ad wall screen instead of in that WebView.
 */
package com.baidu.appx.callback;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.appx.view.OfferView;

public class OfferPageClient extends WebViewClient {
    final OfferView offerView;

    public OfferPageClient(OfferView offerView) {
        this.offerView = offerView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops this WebView from loading the URL itself, so it never shows a page.
        OfferView.startAdWall(offerView, url);
        return true;
    }
}
