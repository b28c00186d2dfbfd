/*
 * Saves the download history on a background thread.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.os.AsyncTask;

/**
 * As an AsyncTask, each instance can be executed only once; make a new one for every save.
 */
class PersistHistoryTask extends AsyncTask<Void, Void, Void> {
    private final DownloadManager manager;
    private final Context context;

    PersistHistoryTask(DownloadManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        manager.saveHistory(context);
        return null;
    }
}
