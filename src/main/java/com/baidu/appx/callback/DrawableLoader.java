package com.baidu.appx.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class DrawableLoader {
    /**
     * @return the drawable of the asset dir + name, or null when there is none
     */
    public static Drawable loadDrawable(Context context, String dir, String name) {
        try (InputStream in = context.getAssets().open(dir + name)) {
            return Drawable.createFromStream(in, name);
        } catch (Exception e) {
            return null;
        }
    }
}
