/*
 * Receives the download engine's per-URL events and applies them to the matching AppInfo in the
 * manager's downloading list. Each event looks the entry up by URL and ignores URLs that are not
 * there. Changes of state or progress are pushed to the manager's listeners. Stops and failures
 * save the downloading list, and a completion moves the entry from that list into history.
 */
package com.baidu.appx.callback;

import android.content.Context;

/**
 * Told by DownloadEngine, on the main thread, how each download goes; moves its AppInfo through
 * the states and lists.
 */
public class DownloadReceiver {
    private final DownloadManager manager;

    public DownloadReceiver(DownloadManager manager) {
        this.manager = manager;
    }

    /**
     * Sets the state and notifies listeners, but leaves a PAUSE entry as it is, so a late engine
     * event cannot undo the user's pause.
     */
    private void changeState(String url, DownloadState state) {
        AppInfo appInfo = manager.findDownloadingByUrlSync(url);
        if (appInfo != null && appInfo.state != DownloadState.PAUSE) {
            appInfo.state = state;
            manager.notifyListeners(appInfo);
        }
    }

    void onWaiting(Context context, String url) {
        changeState(url, DownloadState.WAITTING);
    }

    void onStarted(Context context, String url) {
        changeState(url, DownloadState.DOWNLOADING);
    }

    /**
     * Progress counts only while the entry is DOWNLOADING. With completed 512000, total 1024000
     * and speed 102400, percentage is 50 and remainTime is (1024000 - 512000) / 102400 = 5, in the
     * units that speed implies.
     */
    void onProgress(Context context, String url, long completed, long total, float speed) {
        AppInfo appInfo = manager.findDownloadingByUrlSync(url);
        if (appInfo == null || appInfo.state != DownloadState.DOWNLOADING) {
            return;
        }
        appInfo.completedCount = completed;
        appInfo.appSize = total;
        // A zero or negative total gives 0 percent rather than a division by zero.
        appInfo.percentage = total > 0 ? completed * 100F / total : 0;
        appInfo.speed = speed;
        appInfo.remainTime = speed > 0 ? (long) ((total - completed) / speed) : 0;
        manager.notifyListeners(appInfo);
    }

    /**
     * Only persists the list; the entry's state is not touched here.
     */
    void onStopped(Context context, String url) {
        manager.saveDownloading(context);
    }

    /**
     * The error code is recorded even for a paused entry, whose state changeState then keeps as
     * PAUSE.
     */
    void onFailed(Context context, String url, int errorCode) {
        AppInfo appInfo = manager.findDownloadingByUrlSync(url);
        if (appInfo != null) {
            appInfo.errorCode = errorCode;
            changeState(url, DownloadState.FAILED);
            manager.saveDownloading(context);
        }
    }

    /**
     * Assigns COMPLETED directly instead of calling changeState, so even a paused entry completes.
     * It is removed from downloading before being added to history, then completeDownload runs on
     * the finished entry.
     */
    void onCompleted(Context context, String url, String filePath) {
        AppInfo appInfo = manager.findDownloadingByUrlSync(url);
        if (appInfo != null) {
            appInfo.filePath = filePath;
            appInfo.percentage = 100;
            // Snaps the counts to the full size, because the last progress event may have stopped
            // short of it.
            appInfo.completedCount = appInfo.appSize;
            appInfo.state = DownloadState.COMPLETED;
            manager.removeFromDownloading(context, appInfo);
            manager.addToHistory(context, appInfo);
            manager.completeDownload(context, appInfo);
        }
    }
}
