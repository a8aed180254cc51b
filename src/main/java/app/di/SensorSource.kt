/*
 * Samples the accelerometer, and optionally the gyroscope, for 100 ms and reports averaged
 * readings as detection data. Both fields go through collectSensorAverages, which registers one
 * listener per call, waits, then unregisters it. The listener feeds each event into a fresh
 * SensorAverager that keeps running means per axis. The snapshot turns these into a rounded
 * magnitude and a moving flag, while the gyro field returns the means as an AccelerometerData.
 */
package app.di

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.core.content.ContextCompat
import com.belnevio.sse.models.AccelerometerData
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import kotlinx.coroutines.delay

class SensorSource(
    private val context: Context
) : DetectionCheck {

    /**
     * Only these two identifiers are answered; fetch returns null for any other.
     */
    override fun fields(): List<DataIdentifier<*>> = listOf(
        DataFields.accelerometerSnapshot,
        DataFields.accelerometerGyroData
    )

    override suspend fun fetch(id: DataIdentifier<*>): Any? = when (id) {
        DataFields.accelerometerSnapshot -> {
            val averager = collectSensorAverages(listOf(Sensor.TYPE_ACCELEROMETER))
            // With no accelerometer events the magnitude is 0.0, so moving is true; a still phone
            // near 9.81 gives false, and exactly 10.2 gives true.
            val avgAcceleration = averager.accelerationMagnitude
            // A magnitude outside the open range around gravity counts as moving
            val moving = !(avgAcceleration > 9.4 && avgAcceleration < 10.2)
            AccelerometerModel(avgAcceleration.toString(), moving.toString())
        }

        DataFields.accelerometerGyroData -> {
            // Gyro values stay 0.0 if no gyroscope events arrive within the window.
            collectSensorAverages(listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)).sensorData
        }

        else -> null
    }

    /**
     * Throws if the system has no SensorManager; the returned averager holds whatever arrived
     * during the wait.
     */
    private suspend fun collectSensorAverages(types: List<Int>): SensorAverager {
        val sensorManager = ContextCompat.getSystemService(
            context,
            SensorManager::class.java
        ) ?: throw IllegalStateException("SensorManager unavailable")
        val averager = SensorAverager()
        // One listener is shared by all requested types, so a single unregister call removes every
        // registration.
        val listener = SensorListener(averager)
        try {
            types.forEach { type ->
                sensorManager.registerListener(
                    listener,
                    sensorManager.getDefaultSensor(type),
                    SensorManager.SENSOR_DELAY_GAME
                )
            }
            // The 100 ms window bounds how many samples feed each mean.
            delay(100)
        } finally {
            // Runs even if the coroutine is cancelled during delay, so the listener does not
            // outlive the call.
            sensorManager.unregisterListener(listener)
        }
        return averager
    }

    /**
     * Created fresh per call, so means from earlier fetches never mix into a new result.
     */
    private class SensorAverager {
        private companion object

        private var sampleCount = 0
        private var gyroCount = 0

        private var accelXMean = 0.0
        private var accelYMean = 0.0
        private var accelZMean = 0.0

        private var gyroXMean = 0.0
        private var gyroYMean = 0.0
        private var gyroZMean = 0.0

        private var accelXValue = 0.0
        private var accelYValue = 0.0
        private var accelZValue = 0.0

        private var gyroXValue = 0.0
        private var gyroYValue = 0.0
        private var gyroZValue = 0.0

        private val accelerometerData = AccelerometerData()

        fun updateAccelerometer(x: Float, y: Float, z: Float) {
            sampleCount += 1
            val sampleSize = sampleCount.toDouble()
            // Incremental mean: readings 9 then 10 give 9 after the first and 9 + (10 - 9) / 2 =
            // 9.5 after the second, without storing samples.
            accelXMean += (x - accelXMean) / sampleSize
            accelYMean += (y - accelYMean) / sampleSize
            accelZMean += (z - accelZMean) / sampleSize

            accelXValue = accelXMean
            accelYValue = accelYMean
            accelZValue = accelZMean
        }

        fun updateGyroscope(x: Float, y: Float, z: Float) {
            gyroCount += 1
            val sampleSize = gyroCount.toDouble()
            gyroXMean += (x - gyroXMean) / sampleSize
            gyroYMean += (y - gyroYMean) / sampleSize
            gyroZMean += (z - gyroZMean) / sampleSize

            gyroXValue = gyroXMean
            gyroYValue = gyroYMean
            gyroZValue = gyroZMean
        }

        /**
         * Overwrites and returns the same AccelerometerData instance on every read, so each read
         * reflects the latest means.
         */
        val sensorData: AccelerometerData
            get() {
                accelerometerData.accelerometerX = accelXValue
                accelerometerData.accelerometerY = accelYValue
                accelerometerData.accelerometerZ = accelZValue
                accelerometerData.gyroscopeX = gyroXValue
                accelerometerData.gyroscopeY = gyroYValue
                accelerometerData.gyroscopeZ = gyroZValue
                return accelerometerData
            }

        val accelerationMagnitude: Double
            get() {
                // Each axis is rounded to three significant digits before squaring, e.g. 9.8066
                // becomes 9.81.
                val x = accelXValue.round(sampleCount)
                val y = accelYValue.round(sampleCount)
                val z = accelZValue.round(sampleCount)
                return kotlin.math
                    .sqrt(x * x + y * y + z * z)
            }

        private fun Double.round(denominator: Int): Double {
            // A zero count means no samples, so the 0.0 value is returned without building a
            // BigDecimal.
            return if (denominator == 0) this else BigDecimal(this)
                .round(MathContext(3, RoundingMode.HALF_UP))
                .toDouble()
        }
    }

    private class SensorListener(
        private val averager: SensorAverager
    ) : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            Logger.verbose("Event type ${event.sensor.stringType}: ${event.values.contentToString()}")
            // A failure while applying an event, such as a values array shorter than three, is
            // logged instead of thrown to the sensor framework.
            try {
                when (event.sensor.type) {
                    Sensor.TYPE_ACCELEROMETER ->
                        averager.updateAccelerometer(
                            event.values[0],
                            event.values[1],
                            event.values[2]
                        )

                    Sensor.TYPE_GYROSCOPE ->
                        averager.updateGyroscope(
                            event.values[0],
                            event.values[1],
                            event.values[2]
                        )
                }
            } catch (throwable: Throwable) {
                Logger.error(throwable)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }
}
