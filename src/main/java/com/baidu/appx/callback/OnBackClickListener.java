/*
 * Sends a click on the download screen's back button to that screen's back listener.
 */
package com.baidu.appx.callback;

import android.view.View;

import com.baidu.appx.downloadmanager.DownloadView;
import com.baidu.appx.downloadmanager.OnBackPressListener;

public class OnBackClickListener implements View.OnClickListener {
    private final DownloadView downloadView;

    public OnBackClickListener(DownloadView downloadView) {
        this.downloadView = downloadView;
    }

    public void onClick(View view) {
        OnBackPressListener listener = DownloadView.getBackListener(downloadView);
        // With no listener set, the click does nothing.
        if (listener != null) {
            listener.onBackPress();
        }
    }
}
