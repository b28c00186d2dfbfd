/*
 * Receives the outcome of a pop ad click report and ignores both success and error.
 */
package com.baidu.appx.callback;

import com.baidu.appx.popad.PopAd;

public class ClickReportCallback implements ResultCallback<Object> {
    final PopAd popAd;

    public ClickReportCallback(PopAd popAd) {
        this.popAd = popAd;
    }

    public void onSuccess(Object o) {
    }

    public void onError(ErrorCode errorCode) {
    }
}
