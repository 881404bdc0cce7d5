/*
 * Unchecked exception holding an error code, a message kept both in the public field and as the
 * Throwable message, and an optional data object that stays null when the two-argument constructor
 * is used.
 */
package com.briretra.baseproject.network.exp;

public class NetResultException extends RuntimeException {
    public int errCode;
    public String message;
    private Object data;

    public NetResultException(int errCode, String msg) {
        super(msg);
        this.errCode = errCode;
        this.message = msg;
    }

    public NetResultException(int errCode, String msg, Object data) {
        super(msg);
        this.errCode = errCode;
        this.message = msg;
        this.data = data;
    }

    public Object getObject() {
        return data;
    }


    public int getErrCode() {
        return this.errCode;
    }

}
