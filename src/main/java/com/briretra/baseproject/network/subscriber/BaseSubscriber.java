/*
 * Adapts an RxJava 1 Subscriber to four callbacks. Each error is turned into an ApiException
 * first, so the handlers get a code, a message and a payload instead of a raw Throwable.
 */
package com.briretra.baseproject.network.subscriber;

import com.briretra.baseproject.network.constants.RespErrorAction;
import com.briretra.baseproject.network.exp.ApiException;
import com.briretra.baseproject.network.exp.ExceptionEngine;

import rx.Subscriber;

/**
 * Each value goes to onSuccess. A failure goes to onLoginExpired or onError, then onFinish;
 * completion goes to onFinish with code 0.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T data);

    public abstract void onLoginExpired(int errCode, String message, Object object);

    public abstract void onError(int errCode, String message, Object object);

    public abstract void onFinish(int errCode, String message, Object object);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        onFinish(0, "", null);
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException passes through unchanged. Any other error is mapped by ExceptionEngine,
        // whose every branch returns an ApiException, so the cast holds. For example, a
        // SocketTimeoutException becomes code 1003.
        ApiException ex = (ApiException) (e instanceof ApiException ? e : ExceptionEngine.handleException(e));
        if (ex.getCode() == RespErrorAction.LOGIN_EXPIRED) {
            onLoginExpired(ex.getCode(), ex.msg, ex.getObject());
        } else {
            onError(ex.getCode(), ex.msg, ex.getObject());
        }
        // Runs after either branch. Rx ends a stream with onCompleted or onError, not both, so
        // onFinish runs once per stream.
        onFinish(ex.getCode(), ex.msg, ex.getObject());
    }
}
