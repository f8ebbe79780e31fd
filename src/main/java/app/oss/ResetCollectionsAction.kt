/*
 * Clears the bridge's requested sensors, unregisters each active sensor and then drops the
 * recorded sample times.
 */
package app.oss

class ResetCollectionsAction(private val sensorBridge: PhoneSensorBridge) : () -> Unit {
    override fun invoke() {
        sensorBridge.requestedSensors.clear()
        // Iterating a copy keeps the loop unaffected if unregisterSensor modifies activeSensors.
        val active = sensorBridge.activeSensors.toList()
        active.forEach { sensor -> sensorBridge.unregisterSensor(sensor) }
        sensorBridge.lastSampleTimes.clear()
    }
}
