package com.briretra.baseproject.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the common parameters set on its Builder to each request. The Builder offers none yet, so
 * requests pass through unchanged.
 */
public class BasicParamsInterceptor implements Interceptor {

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static class Builder {
        public BasicParamsInterceptor build() {
            return new BasicParamsInterceptor();
        }
    }
}
