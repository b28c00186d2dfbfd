/*
 * Named transitions that AppXBanner.setAnimationType maps to in and out animations.
 */
package com.baidu.appx.banner;

public enum AnimationType {
    ANIMATION_PUSHLEFT,
    ANIMATION_PUSHUP,
    ANIMATION_FADE,
    ANIMATION_HYPERSPACE
}
