package com.baidu.appx.callback;

import android.graphics.Bitmap;

/**
 * Told when an image load ends; bitmap is null when it failed.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap, String url);
}
