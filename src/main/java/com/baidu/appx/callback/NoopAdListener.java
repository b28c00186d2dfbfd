package com.baidu.appx.callback;

class NoopAdListener implements ResultCallback<Object> {
    NoopAdListener(AdView view) {
        this.adView = view;
    }

    final AdView adView;
    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError(ErrorCode s) {

    }
}
