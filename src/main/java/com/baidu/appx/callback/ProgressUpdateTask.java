/*
 * Refreshes a custom progress bar when run.
 */
package com.baidu.appx.callback;

import com.baidu.appx.view.CustomProgressBar;

public class ProgressUpdateTask implements Runnable {
    private final CustomProgressBar progressBar;

    public ProgressUpdateTask(CustomProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void run() {
        // Runs on whatever thread executes this Runnable.
        CustomProgressBar.refreshBar(progressBar);
    }
}
