/*
 * Redraws the download list when any message arrives, whatever its contents, by telling the
 * DownloadView's adapter that its data changed.
 */
package com.baidu.appx.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.appx.downloadmanager.DownloadView;

/**
 * Refreshes the download list on the main thread.
 */
public class UiHandler extends Handler {
    private final DownloadView downloadView;

    public UiHandler(DownloadView downloadView) {
        // Bound to the main looper, so messages sent from any thread are handled there.
        super(Looper.getMainLooper());
        this.downloadView = downloadView;
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadView.getAdapter(downloadView).notifyDataSetChanged();
    }
}
