/*
 * Puts a loaded bitmap into the thumbnail of an image-and-text banner view. A null bitmap leaves
 * the current image unchanged, and the url plays no part.
 */
package com.baidu.appx.callback;

import android.graphics.Bitmap;

import com.baidu.appx.banner.ImageTxtDianJinView;

public class ImageTxtViewLoadCallback implements BitmapCallback {
    final ImageTxtDianJinView view;

    public ImageTxtViewLoadCallback(ImageTxtDianJinView view) {
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        if (bitmap != null) {
            ImageTxtDianJinView.getThumbnail(view).setImageBitmap(bitmap);
        }
    }
}
