/*
 * Answers a download report for a pop-up ad; success and error are both ignored.
 */
package com.baidu.appx.callback;

import com.baidu.appx.popad.PopAd;

public class DownloadReportCallback implements ResultCallback<Object> {
    final PopAd popAd;

    public DownloadReportCallback(PopAd popAd) {
        this.popAd = popAd;
    }

    public void onSuccess(Object o) {
    }

    public void onError(ErrorCode errorCode) {
    }
}
