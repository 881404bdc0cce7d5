/*
 * Maps any Throwable from a request to an ApiException by testing its type in a fixed order.
 * Server-reported results keep their own code and message. HTTP, timeout, connection and JSON
 * failures get the matching RespErrorAction code.
 */
package com.briretra.baseproject.network.exp;

import com.briretra.baseproject.network.constants.RespErrorAction;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns any request failure into an ApiException whose code is one of RespErrorAction's.
 */
public class ExceptionEngine {

    public static Throwable handleException(Throwable e) {
        // A NetResultException keeps its own error code, payload and message rather than a mapped
        // one.
        if (e instanceof NetResultException) {
            NetResultException result = (NetResultException) e;
            ApiException ex = new ApiException(e, result.getErrCode(), result.getObject());
            ex.msg = result.message;
            return ex;
        }
        if (e instanceof HttpException) {
            int http = ((HttpException) e).code();
            // Only status 401 counts as an expired login: 401 gives LOGIN_EXPIRED, while 404 or
            // 500 give HTTP_ERROR.
            return new ApiException(e, http == 401 ? RespErrorAction.LOGIN_EXPIRED : RespErrorAction.HTTP_ERROR);
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, RespErrorAction.TIMEOUT_ERROR);
        }
        // An unreachable host and a refused connection are both reported as NETWORK_ERROR.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, RespErrorAction.NETWORK_ERROR);
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, RespErrorAction.PARSE_ERROR);
        }
        // Anything else ends here, and so does null, because null fails every instanceof test.
        return new ApiException(e, RespErrorAction.UNKNOWN);
    }
}
