/*
 * Picks the screen's content from the intent. The DOWNLOAD category shows the download list, which
 * closes the activity on back. Any other category shows the offer page at the intent's "url"
 * extra.
 */
package com.baidu.appx;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.appx.downloadmanager.DownloadView;
import com.baidu.appx.downloadmanager.OnBackPressListener;
import com.baidu.appx.view.OfferView;

/**
 * The SDK's screen; the intent's "category" extra (a Category ordinal) says which page it shows.
 */
public class AppXAdWallAcitivity extends Activity implements OnBackPressListener {
    public enum Category {
        OFFER, WEBVIEW, DOWNLOAD
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 (OFFER); a value outside 0..2 throws
        // ArrayIndexOutOfBoundsException.
        switch (Category.values()[getIntent().getIntExtra("category", 0)]) {
            case DOWNLOAD:
                DownloadView downloadView = new DownloadView(this);
                downloadView.setOnBackPressListener(this);
                setContentView(downloadView);
                break;
            default:
                OfferView offerView = new OfferView(this);
                offerView.setIndexUrl(getIntent().getStringExtra("url"));
                setContentView(offerView);
                break;
        }
    }

    public void onBackPress() {
        finish();
    }
}
