/*
 * Completes a pop-up ad once its image arrives. On success it sets the image, attaches a click
 * listener for the ad and shows the dialog, then reports onShow. A missing bitmap or dialog
 * reports onFailed instead.
 */
package com.baidu.appx.callback;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.appx.popad.PopAd;

/**
 * Puts the loaded ad image in place, makes it tappable and shows the dialog.
 */
public class ImageLoadCallback implements BitmapCallback {
    final PopAd popAd;
    private final AdBean ad;

    public ImageLoadCallback(PopAd popAd, AdBean ad) {
        this.popAd = popAd;
        this.ad = ad;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        // The dialog comes from a static accessor with no PopAd argument, so it can be null here
        // even when the image loaded.
        Dialog dialog = PopAd.getDialog();
        // Either gap ends the attempt before anything is shown; a null listener is skipped on both
        // paths.
        if (bitmap == null || dialog == null) {
            if (PopAd.getStateListener(popAd) != null) {
                PopAd.getStateListener(popAd).onFailed();
            }
            return;
        }
        ImageView imageView = PopAd.getImageView(popAd);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new PopAdClickListener(this, ad));
        dialog.show();
        if (PopAd.getStateListener(popAd) != null) {
            PopAd.getStateListener(popAd).onShow();
        }
    }
}
