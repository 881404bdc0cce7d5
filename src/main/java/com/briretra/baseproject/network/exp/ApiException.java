/*
 * Checked exception that carries an integer error code, the message looked up for that code
 * through RespErrorAction, and an optional payload object. The payload stays null unless the
 * three-argument constructor is used, and toString puts cause, code and message on separate lines.
 */
package com.briretra.baseproject.network.exp;

import com.briretra.baseproject.network.constants.RespErrorAction;

/**
 * 异常类
 *
 */
public class ApiException extends Exception {
    private final int code;
    public String msg;
    private Object object;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        msg = RespErrorAction.getMsgByCode(code);
    }

    public ApiException(Throwable throwable, int code, Object object) {
        super(throwable);
        this.code = code;
        msg = RespErrorAction.getMsgByCode(code);
        this.object = object;
    }


    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "\nCause：\n" + getCause() + "\ncode:" + code + "\nmsg:" + msg;
    }
}
