/*
 * Sets a loaded bitmap as the image of an image banner view. A null bitmap is skipped, so whatever
 * the view already shows stays.
 */
package com.baidu.appx.callback;

import android.graphics.Bitmap;

import com.baidu.appx.banner.ImageDianJinView;

public class ImageViewLoadCallback implements BitmapCallback {
    final ImageDianJinView view;

    public ImageViewLoadCallback(ImageDianJinView view) {
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        if (bitmap != null) {
            ImageDianJinView.getBannerImage(view).setImageBitmap(bitmap);
        }
    }
}
