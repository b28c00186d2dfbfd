/*
 * Watches an offer page in a WebView and drives the offer view's progress and failure views.
 */
package com.baidu.appx.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.appx.view.LoadListener;
import com.baidu.appx.view.OfferView;

/**
 * Runs the page's action URLs instead of loading them, and shows the retry view when a page
 * fails to load or answers with another status than 200 (StatusChecker).
 */
public class OfferWebViewClient extends WebViewClient {
    final OfferView offerView;

    public OfferWebViewClient(OfferView offerView) {
        this.offerView = offerView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links with either action prefix are handled by OfferView and never loaded; action2 goes
        // to the encoded handler.
        if (url.startsWith("http://action/?params=")) {
            OfferView.processAction(offerView, view, url);
        } else if (url.startsWith("http://action2/?params=")) {
            OfferView.processEncodedAction(offerView, view, url);
        } else {
            // False lets the WebView load any other URL itself.
            return false;
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Action URLs are not stored as the last page, so the stored URL is always a real page
        // that a retry can reload.
        if (!OfferView.checkActionUrl(offerView, url)) {
            OfferView.setLastPageUrl(offerView, url);
        }
        offerView.showProgressView();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        offerView.hideProgressView();
        // Action URLs and non-http pages, such as about: or data: pages, skip the status check and
        // the first-load callback.
        if (OfferView.checkActionUrl(offerView, url) || !url.startsWith("http")) {
            return;
        }
        // A finished page can still be an error page, so its status is checked separately; per the
        // class comment, any status other than 200 shows the retry view.
        OfferView.getStatusChecker(offerView).execute(url);
        LoadListener listener = OfferView.getLoadListener(offerView);
        // The flag is cleared before the listener call, so onPageLoaded fires once, for the first
        // http page only.
        if (OfferView.isFirstLoad(offerView)) {
            OfferView.setFirstLoad(offerView, false);
            if (listener != null) {
                listener.onPageLoaded();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error shows the retry view, whichever URL failed.
        offerView.showLoadFailedView();
    }
}
