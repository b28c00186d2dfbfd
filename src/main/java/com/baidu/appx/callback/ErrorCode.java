/*
 * Reasons an ad service request gave no result, each with a readable message.
 */
package com.baidu.appx.callback;

public enum ErrorCode {
    NET_DISCONNECT("no network connection"),
    NET_ERROR("the ad service could not be reached"),
    APP_NOT_AUTHORIZED("the app is not authorized for ads");

    /**
     * The enum's toString gives the constant name, not this text.
     */
    public final String message;

    ErrorCode(String message) {
        this.message = message;
    }
}
