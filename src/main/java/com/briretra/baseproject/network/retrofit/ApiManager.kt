/*
 * Builds one Retrofit service for ApiServiceKt with Gson conversion and an OkHttp client. The
 * client has fixed timeouts and a parameter interceptor.
 */
package com.briretra.baseproject.network.retrofit

import com.briretra.baseproject.network.api.Api
import com.briretra.baseproject.network.api.ApiServiceKt
import com.briretra.baseproject.network.interceptor.BasicParamsInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit access to the library's own endpoints under Api.BASE_API; built on first use.
 */
object ApiManager {

    /**
     * Kotlin's lazy is synchronized by default, so the client and Retrofit are built once even if
     * several threads reach this first.
     */
    val apiServiceKt: ApiServiceKt by lazy {
        // It allows 25 s to connect and 30 s per read. As a network interceptor it sees each
        // network-level request, including redirects.
        val client = OkHttpClient.Builder()
            .connectTimeout(25, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addNetworkInterceptor(BasicParamsInterceptor.Builder().build())
            .build()
        Retrofit.Builder()
            .client(client)
            .baseUrl(Api.BASE_API)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiServiceKt::class.java)
    }
}
