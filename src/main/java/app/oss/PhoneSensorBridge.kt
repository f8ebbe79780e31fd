/*
 * Feeds accelerometer, gravity and gyroscope readings to sendCallback, throttled per sensor type.
 * setSensorEnabled posts changes to the main thread, where requestedSensors records what callers
 * want and activeSensors records what is actually registered; registration happens only while
 * active. Each accepted event is copied and queued on a single-thread executor, which skips it if
 * the bridge has stopped or sessionId has changed since it was queued. The Stop, Resume and Reset
 * actions drive active, sessionId and registration through these shared fields.
 */
package app.oss

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

class PhoneSensorBridge(
    context: Context,
    val enabled: Boolean,
    val sendCallback: (Int, FloatArray) -> Unit
) {
    companion object {
        val SUPPORTED_SENSOR_TYPES = setOf(
            Sensor.TYPE_ACCELEROMETER,
            Sensor.TYPE_GRAVITY,
            Sensor.TYPE_GYROSCOPE
        )
    }

    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    val mainHandler = Handler(Looper.getMainLooper())
    val executor = Executors.newSingleThreadExecutor()
    val requestedSensors = mutableSetOf<Int>()
    val activeSensors = mutableSetOf<Int>()
    val lastSampleTimes = mutableMapOf<Int, Long>()
    val listener = SensorListener(this)

    @Volatile
    var stopped = false

    @Volatile
    var sessionId = 0
    var active = false

    /**
     * Ignored when the bridge was built disabled, after stop, or for unsupported types; otherwise
     * the change is applied later on the main thread.
     */
    fun setSensorEnabled(sensorType: Int, on: Boolean) {
        if (!enabled || stopped || sensorType !in SUPPORTED_SENSOR_TYPES) {
            return
        }
        mainHandler.post { applySensorState(this, on, sensorType) }
    }

    fun applySensorState(
        bridge: PhoneSensorBridge,
        on: Boolean,
        sensorType: Int
    ) {
        if (bridge.stopped) {
            return
        }
        // While inactive the type is only remembered, and ResumeSensorsAction registers it later;
        // turning a type off unregisters it at once.
        if (on) {
            bridge.requestedSensors.add(sensorType)
            if (bridge.active) {
                bridge.registerSensor(sensorType)
            }
        } else {
            bridge.requestedSensors.remove(sensorType)
            bridge.unregisterSensor(sensorType)
        }
    }

    fun registerSensor(sensorType: Int): Unit {
        if (sensorType in activeSensors) {
            return
        }
        // A missing manager or sensor leaves the type unregistered, and activeSensors records the
        // type only after registerListener succeeds.
        val sensor: Sensor = sensorManager?.getDefaultSensor(sensorType) ?: return
        val registered = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME)
        if (registered) {
            activeSensors.add(sensorType)
        }
    }

    fun unregisterSensor(sensorType: Int): Unit {
        if (!activeSensors.remove(sensorType)) {
            return
        }
        sensorManager?.getDefaultSensor(sensorType)?.let { sensor ->
            sensorManager.unregisterListener(listener, sensor)
        }
    }

    fun runOnMainThread(function: () -> Unit): Unit {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            function()
            return
        }

        mainHandler.post {
            function()
        }
    }

    class SensorListener(private val outer: PhoneSensorBridge) : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val sensorType = event.sensor.type
            if (outer.stopped || sensorType !in outer.activeSensors || event.values.size < 3) {
                return
            }
            // Allows at most one event per type every 100 ms: events at 1000, 1050 and 1100 ms
            // deliver the first and third.
            val now = SystemClock.elapsedRealtime()
            val last = outer.lastSampleTimes[sensorType] ?: 0L
            if (now - last < 100) { return }
            outer.lastSampleTimes[sensorType] = now
            // Keeps only the first three components, in a fresh array owned by the queued task.
            val values = event.values.copyOf(3)
            deliverValues(sensorType, values)
        }

        fun deliverValues(sensorType: Int, values: FloatArray) {
            // Captured now so that samples queued before a stop or reset are dropped when the
            // executor reaches them.
            val currentSessionId = outer.sessionId
            // A shut-down executor rejects the task, and the sample is then dropped silently.
            try {
                outer.executor.execute {
                    if (outer.stopped || currentSessionId != outer.sessionId) {
                        return@execute
                    }
                    // Callback errors are logged by class name only and do not propagate out of
                    // the task.
                    runCatching { outer.sendCallback(sensorType, values) }
                        .onFailure { error -> Log.w("PhoneSensorBridge", "传感器发送失败：${error.javaClass.simpleName}") }
                }
            } catch (_: RejectedExecutionException) {
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }
}
