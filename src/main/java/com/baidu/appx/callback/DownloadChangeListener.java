package com.baidu.appx.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.appx.downloadmanager.DownloadView;

/**
 * Download changes reach the screen's UiHandler: at once on the main thread, so the list hears
 * of a change before its next layout, else through the handler's queue.
 */
public class DownloadChangeListener implements DownloadStateListener {
    private final DownloadView downloadView;

    public DownloadChangeListener(DownloadView downloadView) {
        this.downloadView = downloadView;
    }

    public void onDownloadChanged(AppInfo appInfo) {
        Handler handler = DownloadView.getHandler(downloadView);
        Message message = handler.obtainMessage(0, appInfo);
        if (Looper.myLooper() == handler.getLooper()) {
            handler.dispatchMessage(message);
        } else {
            message.sendToTarget();
        }
    }
}
