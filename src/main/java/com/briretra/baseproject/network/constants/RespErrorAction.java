/*
 * Local failures use codes from 1000 up, while LOGIN_EXPIRED reuses HTTP status 401. getMsgByCode
 * maps each code to a Chinese message for the user.
 */
package com.briretra.baseproject.network.constants;

/**
 * Error codes the network layer gives a failed request, with the message shown for each.
 */
public class RespErrorAction {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;
    public static final int HTTP_ERROR = 1004;
    public static final int LOGIN_EXPIRED = 401;

    public static String getMsgByCode(int code) {
        switch (code) {
            case PARSE_ERROR:
                return "数据解析错误";
            case NETWORK_ERROR:
                return "网络连接失败，请检查网络";
            case TIMEOUT_ERROR:
                return "网络连接超时";
            case HTTP_ERROR:
                return "服务器异常";
            case LOGIN_EXPIRED:
                return "登录已过期，请重新登录";
            // UNKNOWN, and any code not listed such as 500, gets the generic unknown-error
            // message.
            default:
                return "未知错误";
        }
    }
}
