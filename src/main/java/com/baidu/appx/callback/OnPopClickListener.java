/*
 * Dismisses the pop-up ad: it cancels and hides it, closes the dialog, then reports onClose.
 */
package com.baidu.appx.callback;

import android.view.View;

import com.baidu.appx.popad.PopAd;

public class OnPopClickListener implements View.OnClickListener {
    private final PopAd popAd;

    public OnPopClickListener(PopAd popAd) {
        this.popAd = popAd;
    }

    public void onClick(View view) {
        PopAd.cancelAndHide(popAd);
        PopAd.closeDialog(popAd);
        // The listener hears onClose only after the dialog is closed.
        if (PopAd.getStateListener(popAd) != null) {
            PopAd.getStateListener(popAd).onClose();
        }
    }
}
