package com.baidu.appx.callback;

import com.baidu.appx.downloadmanager.DownloadView;

/**
 * Download changes, from any thread, go to the screen's UiHandler.
 */
public class DownloadChangeListener implements DownloadStateListener {
    private final DownloadView downloadView;

    public DownloadChangeListener(DownloadView downloadView) {
        this.downloadView = downloadView;
    }

    public void onDownloadChanged(AppInfo appInfo) {
        DownloadView.getHandler(downloadView).obtainMessage(UiHandler.MSG_CHANGED, appInfo)
                .sendToTarget();
    }
}
