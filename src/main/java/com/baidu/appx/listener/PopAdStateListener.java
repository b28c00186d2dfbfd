package com.baidu.appx.listener;

/**
 * Told when the pop-up ad shows, fails to load and is closed.
 */
public interface PopAdStateListener {
    void onShow();

    void onFailed();

    void onClose();
}
