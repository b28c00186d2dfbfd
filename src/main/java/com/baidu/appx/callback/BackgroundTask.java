package com.baidu.appx.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a new thread at each execute, then onPostExecute with its result on the
 * UI thread.
 */
public class BackgroundTask {

    public Object doInBackground(Object... args) {
        return null;
    }

    public void onPostExecute(Object result, String error) {
    }

    public void execute(final Object... args) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object result = doInBackground(args);
            handler.post(() -> onPostExecute(result, null));
        }).start();
    }
}
