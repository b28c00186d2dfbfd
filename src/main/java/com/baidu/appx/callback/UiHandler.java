package com.baidu.appx.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.appx.downloadmanager.DownloadView;

public class UiHandler extends Handler {
    static final int MSG_CHANGED = 0;
    static final int MSG_LOADED = 1;
    private final DownloadView downloadView;

    public UiHandler(DownloadView downloadView) {
        super(Looper.getMainLooper());
        this.downloadView = downloadView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOADED) {
            DownloadView.refreshList(downloadView);
        } else {
            DownloadView.getAdapter(downloadView).notifyDataSetChanged();
        }
    }
}
