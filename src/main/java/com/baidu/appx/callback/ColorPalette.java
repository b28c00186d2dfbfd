/*
 * Shared ARGB colours; the top byte is alpha, so the 0xFF values are fully opaque.
 */
package com.baidu.appx.callback;

/**
 * Colours of the SDK's views (ARGB).
 */
public class ColorPalette {
    public static final int countdownTextColor = 0xFFFF9900;
    public static final int HIGHLIGHT = 0xFFFF9900;
    public static final int BACKGROUND = 0xFFF2F2F2;
    public static final int TITLE_BAR = 0xFF2D8CF0;
    /**
     * About 20% opaque black (0x33 of 0xFF), a translucent overlay.
     */
    public static final int PRESSED = 0x33000000;
    public static final int BUTTON = 0x22000000;
    public static final int DIVIDER = 0xFFDDDDDD;
    public static final int DIVIDER_COLOR = 0xFFDDDDDD;
    public static final int PROGRESS = 0xFF2D8CF0;
    public static final int SUB_TEXT = 0xFF888888;
    public static final int LABEL_COLOR = 0xFF555555;
}
