/*
 * Saves the saved-app list on a background thread.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.os.AsyncTask;

/**
 * As an AsyncTask, each instance can run once, so a new one is needed for every save.
 */
class PersistSavedTask extends AsyncTask<Void, Void, Void> {
    private final DownloadManager manager;
    private final Context context;

    PersistSavedTask(DownloadManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        manager.saveSavedList(context);
        return null;
    }
}
