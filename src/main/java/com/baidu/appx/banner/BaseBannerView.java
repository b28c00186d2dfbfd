/*
 * Base class for one banner item: it keeps the width mode and place id, sizes itself from the
 * screen in updateSize, and offers reset and setBeanData as hooks that do nothing here.
 * setWidthFromLayoutParams clears the children and sizes again.
 */
package com.baidu.appx.banner;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.appx.callback.AdBean;
import com.baidu.appx.callback.BindCallback;

public class BaseBannerView extends RelativeLayout {
    protected boolean fullWidth = false;
    protected int bannerWidth;
    protected int bannerHeight;
    protected WindowManager windowManager;
    protected String placeId;

    public BaseBannerView(Context context , boolean isFull,String id) {
        super(context);
        this.fullWidth = isFull;
        this.placeId = id;

    }

    public int getBannerHeight() {
        return this.bannerHeight;
    }

    public int getBannerWidth() {
        return this.bannerWidth;
    }

    public void reset() {
    }

    public void setBeanData(AdBean data, BindCallback callback) {

    }

    /**
     * Uses the shorter screen side; height is that side times 0.15625. On 1080x1920 the height is
     * 168 (from 168.75) and the width 1080 in both modes; on 1920x1080 the width is 1080 when
     * fullWidth is true and 1920 otherwise.
     */
    protected void updateSize() {
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        int screenHeigth = this.windowManager.getDefaultDisplay().getHeight();
        int width = screenHeigth > screenWidth ? screenWidth : screenHeigth;
        if (this.fullWidth) {
            this.bannerWidth = width;
        } else {
            this.bannerWidth = screenWidth;
        }
        this.bannerHeight = (int) (width * (0.15625f));
        setLayoutParams(new FrameLayout.LayoutParams(this.bannerWidth, this.bannerHeight));
    }

    public void setWidthFromLayoutParams(boolean width) {
        this.fullWidth = width;
        if (getChildCount() > 0) {
            // Children are cleared so that subclasses, whose updateSize adds new children on each
            // run, do not stack duplicates.
            removeAllViews();
        }
        updateSize();
    }

}
