package com.baidu.appx.callback;

/**
 * Answer of an ad service request: the result, or why there is none.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(ErrorCode errorCode);
}
