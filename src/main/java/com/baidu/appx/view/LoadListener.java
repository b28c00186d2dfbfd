/*
 * Single-method callback that OfferView stores and hands out through getLoadListener.
 */
package com.baidu.appx.view;

public interface LoadListener {
    void onPageLoaded();
}
