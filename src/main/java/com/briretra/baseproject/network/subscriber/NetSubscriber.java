/*
 * Abstract subscriber where only onSuccess must be written; the login-expired, error and finish
 * callbacks from BaseSubscriber get empty bodies, so subclasses override just those they need.
 */
package com.briretra.baseproject.network.subscriber;

/**
 * 一般性使用，此类
 */
public abstract class NetSubscriber<T> extends BaseSubscriber<T> {
    /**
     * @param data 返回的数据类型
     */
    public abstract void onSuccess(T data);

    @Override
    public void onLoginExpired(int errCode, String message, Object object) {

    }

    @Override
    public void onError(int errCode, String message, Object object) {

    }

    @Override
    public void onFinish(int errCode, String message, Object object) {

    }

}
