/*
 * OkHttp interceptor that adds fixed common query parameters (target, app version name, version
 * code and channel) to each request's URL before passing the rebuilt request down the chain.
 */
package com.briretra.clock.mvvm.Data

import com.briretra.baseproject.utils.AppUtil
import com.briretra.clock.app.MyApplication
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

// 给 网络请求添加 公共参数
class RequestParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // addQueryParameter appends rather than replaces, so a URL that already has one of these
        // keys ends up with that key twice.
        val url: HttpUrl = request.url.newBuilder()
            .addQueryParameter("target", "a_nzds")
            .addQueryParameter("current_version", AppUtil.getAppVersionName())
            .addQueryParameter("version_code", AppUtil.getAppVersionCode().toString())
            .addQueryParameter("channel", MyApplication.getChannel())
            .build()
        val requestNew = request.newBuilder()
            .url(url)
            .build()

        return chain.proceed(requestNew)
    }

}
