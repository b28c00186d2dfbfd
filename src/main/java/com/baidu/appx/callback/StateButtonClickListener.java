/*
 * Handles a state button click. In edit mode the button's own state picks cancel or delete;
 * otherwise the app's download state picks the action. The button's outer listener is called
 * afterwards in every case.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.view.View;

import com.baidu.appx.view.StateButton;

/**
 * In edit mode cancels (downloading) or deletes (finished); otherwise acts by the app's state,
 * then tells the button's outer listener.
 */
public class StateButtonClickListener implements View.OnClickListener {
    private final StateButton button;

    public StateButtonClickListener(StateButton button) {
        this.button = button;
    }

    public void onClick(View view) {
        Context context = view.getContext();
        AppInfo appInfo = button.getAppInfo();
        DownloadManager manager = DownloadManager.getInstance();
        switch (button.getState()) {
            case CANCEL:
                // Cancel and delete differ only in the boolean passed: true for a running
                // download, false for a finished entry.
                manager.cancelDownload(context, appInfo, true);
                break;
            case DELETE:
                manager.cancelDownload(context, appInfo, false);
                break;
            default:
                // The app's download state chooses the action only when the button is not in
                // cancel or delete mode.
                switch (appInfo.state) {
                    case DOWNLOADING:
                    case WAITTING:
                        // Waiting and running downloads both pause.
                        manager.pauseDownload(context, appInfo);
                        break;
                    case COMPLETED:
                        manager.installDownloaded(context, appInfo);
                        break;
                    case INSTALLED:
                        manager.openApp(context, appInfo.packageName);
                        break;
                    default:
                        // DISPLAY, PAUSE and FAILED all start the download; for PAUSE and FAILED
                        // that means resume and retry.
                        manager.startDownload(context, appInfo);
                }
        }
        // The outer listener runs after the action, whichever branch ran.
        View.OnClickListener outer = StateButton.getOuterClickListener(button);
        if (outer != null) {
            outer.onClick(view);
        }
    }
}
