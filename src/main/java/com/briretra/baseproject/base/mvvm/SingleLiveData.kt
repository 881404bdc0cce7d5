package com.briretra.baseproject.base.mvvm

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Delivers each value once: an observer that subscribes later does not get the last value again.
 */
class SingleLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            if (pending.compareAndSet(true, false)) observer.onChanged(it)
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sends a null event; from a thread other than the main one it is posted.
     */
    fun call() {
        if (Looper.myLooper() == Looper.getMainLooper()) value = null else postValue(null)
    }
}
