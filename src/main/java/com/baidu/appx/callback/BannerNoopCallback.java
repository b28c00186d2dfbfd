/*
 * Result callback bound to a banner that does nothing on either success or error, whatever result
 * arrives.
 */
package com.baidu.appx.callback;

import com.baidu.appx.banner.AppXBanner;

public class BannerNoopCallback implements ResultCallback<Object> {
    final AppXBanner banner;

    public BannerNoopCallback(AppXBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onError(ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Object o) {

    }
}
