/*
 * Builds a fresh AnimationSet on each call. Each goes through set, so every effect lasts 500 ms
 * and its parts share the set's interpolator.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The banner's in and out animations for each AnimationType.
 */
public class AnimationFactory {
    /**
     * Offsets given in this mode are fractions of the animated view's own size, so move(1, 0, 0,
     * 0) starts one full width to the right.
     */
    private static final int SELF = Animation.RELATIVE_TO_SELF;

    private static AnimationSet set(Animation... animations) {
        AnimationSet set = new AnimationSet(true);
        for (Animation animation : animations) {
            set.addAnimation(animation);
        }
        // The set's duration overrides its parts' own lengths, including those of the system fade
        // animations.
        set.setDuration(500);
        return set;
    }

    private static Animation move(float fromX, float toX, float fromY, float toY) {
        return new TranslateAnimation(SELF, fromX, SELF, toX, SELF, fromY, SELF, toY);
    }

    public static AnimationSet pushLeftIn() {
        return set(move(1, 0, 0, 0));
    }

    public static AnimationSet pushLeftOut() {
        // Slides out by one width to the left, while pushLeftIn slides in from one width to the
        // right.
        return set(move(0, -1, 0, 0));
    }

    public static AnimationSet pushUpIn() {
        return set(move(0, 0, 1, 0));
    }

    public static AnimationSet pushUpOut() {
        return set(move(0, 0, 0, -1));
    }

    public static AnimationSet fadeIn(Context context) {
        return set(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
    }

    public static AnimationSet fadeOut(Context context) {
        return set(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    /**
     * Grows from the banner's centre while appearing.
     */
    public static AnimationSet hyperspaceIn(int width, int height) {
        // Pivots are absolute pixels, so the caller passes the banner's size: a 300 by 100 banner
        // scales about (150, 50).
        return set(new ScaleAnimation(0, 1, 0, 1, width / 2f, height / 2f), new AlphaAnimation(0, 1));
    }

    /**
     * Grows past the banner's size about its centre while vanishing.
     */
    public static AnimationSet hyperspaceOut(int width, int height) {
        return set(new ScaleAnimation(1, 1.4f, 1, 1.4f, width / 2f, height / 2f), new AlphaAnimation(1, 0));
    }
}
