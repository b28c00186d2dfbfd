/*
 * Handles the pop-up ad's countdown messages on the main thread.
 */
package com.baidu.appx.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.appx.popad.PopAd;

public class PopHandler extends Handler {
    private final PopAd popAd;

    public PopHandler(PopAd popAd) {
        // Binding to the main looper keeps tick handling on the UI thread, whichever thread builds
        // the handler.
        super(Looper.getMainLooper());
        this.popAd = popAd;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 is the countdown tick.
        if (msg.what == 1) {
            // Any other message code is ignored.
            PopAd.onCountdownTick(popAd);
        }
    }
}
