/*
 * Holds either a successful request's response or a failure message; Error has no type, so one
 * instance fits any DataResult<T>.
 */
package com.briretra.baseproject.base.mvvm

/**
 * 协程请求网络数据的结果：Success请求成功，Error请求失败
 * 这里使用密封类统一管理格式
 */
sealed class DataResult<out T> {
    data class Success<out T>(val response: T) : DataResult<T>()
    //out关键字表达了在类型参数T上的协变性
    data class Error(val failStr: String) : DataResult<Nothing>()
}
