package com.baidu.appx.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.baidu.appx.downloadmanager.DownloadView;

/**
 * Restores the download lists (DownloadManager.initOnce) off the main thread, then lists them.
 * The list is bound at once to the manager's lists but stays hidden while they fill in.
 */
public class DownloadLoader extends AsyncTask<Void, Void, Void> {
    private final DownloadView downloadView;
    private final Context context;

    public DownloadLoader(DownloadView downloadView, Context context) {
        this.downloadView = downloadView;
        this.context = context.getApplicationContext();
    }

    public void load() {
        DownloadView.refreshList(downloadView);
        DownloadView.getListView(downloadView).setVisibility(View.GONE);
        downloadView.showProgressView();
        execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        DownloadManager.getInstance().initOnce(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        downloadView.hideProgressView();
        DownloadView.getListView(downloadView).setVisibility(View.VISIBLE);
        DownloadView.refreshList(downloadView);
    }
}
