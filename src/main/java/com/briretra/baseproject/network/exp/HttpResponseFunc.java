/*
 * Turns any upstream Throwable into an Observable that emits only the error returned by
 * ExceptionEngine.handleException.
 */
package com.briretra.baseproject.network.exp;

import rx.Observable;
import rx.functions.Func1;

public class HttpResponseFunc<T> implements Func1<Throwable, Observable<T>> {


    @Override
    public Observable<T> call(Throwable throwable) {
        return Observable.error(ExceptionEngine.handleException(throwable));
    }

}
