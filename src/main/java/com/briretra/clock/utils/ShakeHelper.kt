/*
 * Turns accelerometer readings into shake callbacks: each reading's overall acceleration is
 * measured in multiples of gravity, and a reading above the threshold fires the listener unless
 * one fired within the last interval. mLastShakeTime is the only state shared between readings.
 */
package com.briretra.clock.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Reports a shake when the accelerometer reads more than twice gravity, at most once per 500 ms.
 * resume() starts listening, pause() stops.
 */
class ShakeHelper(context: Context) : SensorEventListener {
    private val mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var mListener: OnShakeListener? = null
    private var mLastShakeTime = 0L

    fun setOnShakeListener(listener: OnShakeListener) {
        mListener = listener
    }

    fun resume() {
        // A device without an accelerometer gets no registration, so resume() does nothing and no
        // shake is ever reported.
        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            mSensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    fun pause() {
        // Removes this listener from every sensor it was registered for.
        mSensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        // Magnitude in g: a device lying still reads about (0, 0, 9.81), giving 1.0, so only
        // readings above 2.0 count.
        val force = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = System.currentTimeMillis()
        // The interval check drops readings closer than 500 ms to the last reported shake, so one
        // shake gesture fires once.
        if (force > SHAKE_FORCE && now - mLastShakeTime > SHAKE_INTERVAL) {
            mLastShakeTime = now
            mListener?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    interface OnShakeListener {
        fun onShake()
    }

    companion object {
        private const val SHAKE_FORCE = 2f
        private const val SHAKE_INTERVAL = 500L
    }
}
