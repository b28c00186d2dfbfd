package com.baidu.appx.callback;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dip to whole pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
