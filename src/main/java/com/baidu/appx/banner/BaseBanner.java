/*
 * Holds a ViewSwitcher and drives item rotation through one main-looper Handler and its message
 * 1001. scheduleRotation and startRotation post that message only when none is pending, so at most
 * one is queued, and cancelRotation removes it. Window visibility starts rotation when shown and
 * cancels it when hidden; subclasses supply rotateBanner.
 */
package com.baidu.appx.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.baidu.appx.callback.BannerLooperHandler;

public abstract class BaseBanner extends FrameLayout {
    private boolean attached = false;
    public ViewSwitcher viewSwitcher;
    public long rotateInterval;
    private Handler handler = new BannerLooperHandler(this, Looper.getMainLooper());

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewSwitcher = new ViewSwitcher(context);
        // Default rotation delay in milliseconds, used by scheduleDefaultRotation.
        this.rotateInterval = 20000;
        addView(this.viewSwitcher);
        super.onAttachedToWindow();
        // attached marks the first window-visible event, which makes this view visible through
        // showBanner; until then it stays GONE.
        this.attached = true;
        setVisibility(GONE);
    }

    public void cancelRotation() {
        this.handler.removeMessages(1001);
    }

    public static Handler getHandler(BaseBanner banner) {
        return banner.handler;
    }

    public void scheduleRotation(long delay) {
        if (!this.handler.hasMessages(1001)) {
            this.handler.sendEmptyMessageDelayed(1001, delay);
        }
    }

    public void scheduleDefaultRotation() {
        scheduleRotation(this.rotateInterval);
    }

    public abstract void rotateBanner();

    /**
     * Rotation starts at once here, not after rotateInterval.
     */
    public void showBanner() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            startRotation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            if (this.attached) {
                this.attached = false;
                showBanner();
            } else {
                startRotation();
            }
        } else {
            cancelRotation();
        }
    }

    public void startRotation() {
        if (!this.handler.hasMessages(1001)) {
            this.handler.sendEmptyMessage(1001);
        }
    }
}
