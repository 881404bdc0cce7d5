/*
 * Runs a suspending request and wraps it as Success when its BaseResponse reports isResult,
 * otherwise as Error with its message.
 */
package com.briretra.baseproject.base.mvvm

import com.briretra.baseproject.base.BaseResponse

open class BaseMvvmModel {
    /**
     * 执行挂起请求，返回 DataResult 密封类的具体子类包裹的结果
     */
    suspend inline fun <T> launchRequestForResult(block: suspend () -> T): DataResult<T> {
        return try {
            val request = block()
            // Any block not returning a BaseResponse throws here, and the catch turns that into
            // the generic error.
            val response = request as BaseResponse<*>
            if (response.isResult) {
                DataResult.Success(request)
            } else {
                DataResult.Error(response.msg)
            }
        } catch (e: Exception) {
            DataResult.Error("请求异常")
        }
    }
}
