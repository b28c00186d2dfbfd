package com.baidu.appx.callback;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The SDK's image loads, handed on to Universal Image Loader, which the app sets up.
 */
public class AdImageLoader {
    private static final AdImageLoader instance = new AdImageLoader();

    public static AdImageLoader getInstance() {
        return instance;
    }

    private static DisplayImageOptions options(boolean cache) {
        return new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache).build();
    }

    /**
     * Loads in the background and tells the callback on the main thread.
     */
    public void loadImage(String url, boolean cache, final BitmapCallback callback) {
        ImageLoader.getInstance().loadImage(url, options(cache), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                callback.onBitmapLoaded(bitmap, uri);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                callback.onBitmapLoaded(null, uri);
            }
        });
    }

    /**
     * Loads on the calling thread; null when it fails.
     */
    public Bitmap loadBitmap(String url, boolean cache) {
        return ImageLoader.getInstance().loadImageSync(url, options(cache));
    }

    public void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
