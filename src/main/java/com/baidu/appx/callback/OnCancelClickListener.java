/*
 * Cancels and hides the pop-up ad when the cancel view is clicked.
 */
package com.baidu.appx.callback;

import android.view.View;

import com.baidu.appx.popad.PopAd;

public class OnCancelClickListener implements View.OnClickListener {
    private final PopAd popAd;

    public OnCancelClickListener(PopAd popAd) {
        this.popAd = popAd;
    }

    public void onClick(View view) {
        PopAd.cancelAndHide(popAd);
    }
}
