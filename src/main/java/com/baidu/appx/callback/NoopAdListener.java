/*
 * Result callback tied to a banner view that does nothing on success or on error, whatever object
 * arrives.
 */
package com.baidu.appx.callback;

import com.baidu.appx.banner.AppXBanner;

class NoopAdListener implements ResultCallback<Object> {
    NoopAdListener(AppXBanner view) {
        this.adView = view;
    }

    final AppXBanner adView;
    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError(ErrorCode errorCode) {

    }
}
