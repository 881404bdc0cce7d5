/*
 * Wraps the default MMKV key-value store behind a single shared instance with typed get and set
 * pairs. MMKV.initialize must run through initSDK before the first read or write, because the lazy
 * store is opened on first use. Each getter returns its default when the key is absent.
 */
package com.briretra.baseproject.utils

import android.content.Context
import android.os.Parcelable
import com.tencent.mmkv.MMKV

class MmkvUtils private constructor() {

    /**
     * Opened only on first access, so calling initSDK afterwards is too late for this instance.
     */
    private val mKv: MMKV by lazy { MMKV.defaultMMKV() }

    fun initSDK(context: Context) {
        MMKV.initialize(context)
    }

    fun setBool(name: String, bool: Boolean) {
        mKv.encode(name, bool)
    }

    fun getBool(name: String, defValue: Boolean): Boolean {
        return mKv.decodeBool(name, defValue)
    }


    fun setInt(name: String, value: Int) {
        mKv.encode(name, value)
    }

    fun getInt(name: String, defValue: Int): Int {
        return mKv.decodeInt(name, defValue)
    }


    fun setFloat(name: String, value: Float) {
        mKv.encode(name, value)
    }

    fun getFloat(name: String, defValue: Float): Float {
        return mKv.decodeFloat(name, defValue)
    }


    fun setDouble(name: String, value: Double) {
        mKv.encode(name, value)
    }

    fun getDouble(name: String, defValue: Double): Double {
        return mKv.decodeDouble(name, defValue)
    }


    fun setLong(name: String, value: Long) {
        mKv.encode(name, value)
    }

    fun getLong(name: String, defValue: Long): Long {
        return mKv.decodeLong(name, defValue)
    }


    fun setString(name: String, value: String) {
        mKv.encode(name, value)
    }
    /**
     * Nullable because MMKV may return null even when a default is supplied.
     */
    fun getString(name: String, defValue: String): String? {
        return mKv.decodeString(name, defValue)
    }

    fun setObject(name: String, value: Parcelable) {
        mKv.encode(name, value)
    }
    fun <T : Parcelable> getObject(name: String, clazz: Class<T>): T? {
        return mKv.decodeParcelable(name, clazz)
    }


    /**
     * Values of any other type, such as Parcelable or Short, match no branch and are dropped
     * without an error.
     */
    fun setValue(name: String, value: Any) {
        when (value) {
            is Boolean -> mKv.encode(name, value)
            is Int -> mKv.encode(name, value)
            is Long -> mKv.encode(name, value)
            is Float -> mKv.encode(name, value)
            is Double -> mKv.encode(name, value)
            is String -> mKv.encode(name, value)
        }
    }


    /**
     * Holder object, so the instance is built only on the first getInstance call, under JVM
     * class-initialization locking.
     */
    private object MmkvInstance {
        val INSTANCE = MmkvUtils()
    }

    companion object {
        @JvmStatic
        fun getInstance(): MmkvUtils {
            return MmkvInstance.INSTANCE
        }
    }
}
