package com.baidu.appx.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableLoader {
    /**
     * @return the drawable of the asset dir + name, or null when there is none
     */
    public static Drawable loadDrawable(Context context, String dir, String name) {
        return AssetDrawables.getDrawable(context, dir + name);
    }
}
