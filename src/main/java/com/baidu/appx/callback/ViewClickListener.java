/*
 * Click listener that dismisses the given BaseView's load-failed view on every tap, whichever view
 * was clicked.
 */
package com.baidu.appx.callback;

import android.view.View;

import com.baidu.appx.view.BaseView;

/**
 * A tap on the load-failed view retries.
 */
public class ViewClickListener implements View.OnClickListener {
    private final BaseView baseView;

    public ViewClickListener(BaseView baseView) {
        this.baseView = baseView;
    }

    public void onClick(View view) {
        baseView.dismissLoadFailedView();
    }
}
