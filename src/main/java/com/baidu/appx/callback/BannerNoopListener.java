/*
 * Callback that discards both the success and the error result of a request made for a banner.
 */
package com.baidu.appx.callback;

import com.baidu.appx.banner.AppXBanner;

public class BannerNoopListener implements ResultCallback<Object> {
    final AppXBanner banner;

    public BannerNoopListener(AppXBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onError(ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Object o) {

    }
}
