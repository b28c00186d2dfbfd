package com.baidu.appx.callback;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images shipped in the assets folder, and state backgrounds built from them.
 */
public class AssetDrawables {

    /**
     * Returns null when the asset is missing or not an image.
     */
    public static Drawable getDrawable(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sets a background that shows pressed while touched, focused while focused and normal
     * otherwise; a null drawable leaves its state out.
     */
    public static void setStateDrawables(Context context, View view, Drawable pressed, Drawable normal,
            Drawable focused) {
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[] { android.R.attr.state_pressed }, pressed);
        }
        if (focused != null) {
            states.addState(new int[] { android.R.attr.state_focused }, focused);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        view.setBackgroundDrawable(states);
    }

    /**
     * The same with plain colours (0 is transparent).
     */
    public static void applyStateBackground(Context context, View view, int pressed, int normal, int focused) {
        setStateDrawables(context, view, new ColorDrawable(pressed), new ColorDrawable(normal),
                new ColorDrawable(focused));
    }
}
