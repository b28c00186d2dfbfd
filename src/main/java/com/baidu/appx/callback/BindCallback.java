package com.baidu.appx.callback;

/**
 * Told by a banner item view once its ad is bound.
 */
public interface BindCallback {
    void onBound();
}
