/*
 * Builds Retrofit service proxies over a configured OkHttp client and keeps two of them in static
 * fields for reuse. createService reads the base URL from the clock.api system property, falling
 * back to Api.BASE_API, and getRetrofit with buildOkhttp assembles a new client on each call, with
 * fixed timeouts, cookies, logging and two header or parameter interceptors. setDebug has to run
 * before a service is first created, because the logging level is read only when the interceptor
 * is built. A separate helper reports whether the JVM proxy properties are set.
 */
package com.briretra.clock.mvvm.Data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.briretra.baseproject.network.api.ApiService;

import com.briretra.baseproject.network.interceptor.BasicParamsInterceptor;
import com.briretra.baseproject.utils.UnicodeUtil;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiManager {
    /**
     * 连接超时 时间
     */
    private static final long TIME_OUT_CONNECT = 25;
    /**
     * 读取 时间
     */
    private static final long TIME_OUT_READ = 30;
    /**
     * 是否显示日志
     */
    private static boolean isShowLog;



    /**
     * Created lazily by the matching getter on first use and then reused; nothing here resets
     * them.
     */
    private static ApiService mApiService;
    private static ApiServiceKt mApiServiceKt;

    public static ApiService getApiService() {
        if (mApiService == null) {
            mApiService = createService(ApiService.class);
        }
        return mApiService;
    }

    public static ApiServiceKt getApiServiceKt() {
        if (mApiServiceKt == null) {
            mApiServiceKt = createService(ApiServiceKt.class);
        }
        return mApiServiceKt;
    }

    /**
     * 根据不同的类型创建不同的Service
     *
     * @param clazz 每一个业务对应的Service不同 传不同的Service Class 对象
     * @param <S>   Service
     * @return 每个Service的实现类
     */
    public static <S> S createService(Class<S> clazz) {
        // The system property lets the base URL be overridden at run time. With no property set,
        // the base is BASE_API, which ends in a slash as Retrofit's baseUrl requires. Each call
        // builds a new Retrofit and OkHttp client, so callers should reuse the result, as the two
        // getters do.
        return getRetrofit(System.getProperty("clock.api", Api.BASE_API)).create(clazz);
    }

    /**
     * 设置调试模式
     *
     * @param isDebugModel 是否显示日志
     */
    public static void setDebug(boolean isDebugModel) {
        isShowLog = isDebugModel;
    }

    /**
     * 进行请求初始化配置
     *
     * @param baseUrl 服务url
     * @return Retrofit 实例
     */
    private static Retrofit getRetrofit(String baseUrl) {
        // buildOkhttp has already added the logging interceptor, and RequestParamsInterceptor is
        // appended after it here. Application interceptors run in the order they are added, so the
        // logger sees the request before that interceptor changes it.
        OkHttpClient httpClient = buildOkhttp()
                .connectTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_READ, TimeUnit.SECONDS)
                .addInterceptor(new RequestParamsInterceptor())//添加自定义拦截器
                .build();

        // Retrofit tries converters in order, so scalars comes first to handle String and
        // primitive bodies as plain text; Gson accepts any type and would otherwise claim them.
        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 构建Okhttp
     */
    private static OkHttpClient.Builder buildOkhttp() {
        // Each client gets its own in-memory CookieManager, so ApiService and ApiServiceKt keep
        // separate cookie stores.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //1.初始化CookieManager,默认使用CookiePolicy来决定接受或者拒绝。
        CookieManager cookieManager = new CookieManager();
        //2.为OkHttpClient添加JavaNetCookieJar配置
        CookieJar cookieJar = new JavaNetCookieJar(cookieManager);
        //支持cookie
        builder.cookieJar(cookieJar);
        //加入日志拦截器
        builder.addInterceptor(createHttpLog());
        //配置请求header
        builder.addNetworkInterceptor(new BasicParamsInterceptor.Builder()
                .build()
        );
        return builder;
    }


    /**
     * 创建日志拦截器
     *
     * @return HttpLoggingInterceptor
     */
    private static HttpLoggingInterceptor createHttpLog() {
        // Every log line passes through UnicodeUtil.decode and is written at error level under a
        // fixed tag.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("返回的数据:",
                        UnicodeUtil.decode(message));
            }
        });
        // BODY logs headers and full bodies; NONE keeps the interceptor in the chain but logs
        // nothing.
        loggingInterceptor.setLevel(
                isShowLog ? HttpLoggingInterceptor.Level.BODY :
                        HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * 解决因为请求头部 不支持中文的问题
     * 包含了任何非 ASCII 字符。
     * 为了解决这个问题，需要对这些超出显示的字符进行编码，也就是 unicodeEncode。
     *
     * @param headInfo 请求头部的键
     */
    private static String encodeHeadInfo(String headInfo) {
        StringBuffer unicodeBuffer = new StringBuffer();
        // The length is read once, which is safe because the input string cannot change during the
        // loop.
        for (int i = 0, length = headInfo.length(); i < length; i++) {
            char c = headInfo.charAt(i);
            // 只保留可显示的 ASCII 字符（0x20 到 0x7e）
            if (c > 0x1f && c < 0x7f) {
                unicodeBuffer.append(c);
            } else {
                // 将非 ascii 码字符转换为 unicode 编码，并以16进制表现形式的整数类型展现
                // %04x指 字段的长度是4，如果不足4个会在高位中填充0
                unicodeBuffer.append(String.format("\\u%04x", (int) c));
            }
        }
        return unicodeBuffer.toString();
    }

    /**
     * 判断wifi是否已经代理
     *
     * @param context 上下文
     */
    public static boolean isWifiProxy(Context context) {
        // Only the JVM-wide proxy properties are read; context is not used. Example: host set and
        // port unset gives -1, which returns false. A non-numeric port throws
        // NumberFormatException.
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }
}
