/*
 * Adapts an RxJava Subscriber to the app's two-callback form: onNext passes the response on
 * unchanged, and onError wraps the Throwable in a NetException.
 */
package com.allaria.zjzzz.retrofit.subscriber;

import com.allaria.zjzzz.retrofit.exception.NetException;

import rx.Subscriber;

/**
 * Every reply goes to onSuccess, failed ones included; network and parse errors go to
 * onError(NetException).
 */
public abstract class ApiSubscriber<T> extends Subscriber<ApiResponse<T>> {

    public abstract void onSuccess(ApiResponse<T> response);

    public abstract void onError(NetException e);

    @Override
    public void onNext(ApiResponse<T> response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        onError(new NetException(e));
    }

    /**
     * Nothing to do on completion; the result has already arrived through onNext.
     */
    @Override
    public void onCompleted() {
    }
}
