package com.briretra.baseproject.base;

/**
 * The common server reply: result tells success, msg the reason, data the payload.
 */
public class BaseResponse<T> {

    private boolean result;
    private String msg;
    private T data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
