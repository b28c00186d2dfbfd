package com.baidu.appx.callback;

import android.content.Context;
import android.os.AsyncTask;

/**
 * An app was removed: its entry in the finished list is no longer installed.
 */
class RemoveAppTask extends AsyncTask<Void, Void, Void> {
    private final DownloadManager manager;
    private final Context context;
    private final String packageName;

    RemoveAppTask(DownloadManager manager, Context context, String packageName) {
        this.manager = manager;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        manager.markCompleted(context, packageName);
        return null;
    }
}
