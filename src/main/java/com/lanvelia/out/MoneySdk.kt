/*
 * Counts steps with the device's step counter. startTodayStepService registers one listener, and
 * each reading updates todaySteps relative to the first reading.
 */
package com.lanvelia.out

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.lanvelia.global.AppProvider

object MoneySdk {

    /**
     * Today's steps, counted from the step counter's first reading after the service started.
     */
    private var todaySteps = 0

    private var stepListener: SensorEventListener? = null

    /**
     * Starts counting today's steps once; a device without a step counter counts nothing.
     */
    fun startTodayStepService() {
        // A non-null listener means counting has already started, so repeat calls return here.
        if (stepListener != null) return
        val sensorManager = AppProvider.get().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Returns before stepListener is set, so a later call looks for the sensor again.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        val listener = object : SensorEventListener {
            private var firstCount = -1f

            override fun onSensorChanged(event: SensorEvent) {
                // The counter reports a running total as a float: a first reading of 5230 becomes
                // the base, so a later reading of 5300 gives 70.
                if (firstCount < 0) firstCount = event.values[0]
                todaySteps = (event.values[0] - firstCount).toInt()
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        stepListener = listener
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }
}
