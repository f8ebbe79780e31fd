/*
 * Clears all sensor state: it bumps sessionId to drop queued samples, forgets requests,
 * unregisters everything and resets throttling, while leaving active unchanged.
 */
package app.oss

class ResetSensorsAction(private val bridge: PhoneSensorBridge) : () -> Unit {
    override fun invoke() {
        bridge.sessionId++
        bridge.requestedSensors.clear()
        // Iterates over a copy because unregisterSensor removes entries from activeSensors.
        bridge.activeSensors.toList().forEach { sensorType ->
            bridge.unregisterSensor(sensorType)
        }
        bridge.lastSampleTimes.clear()
    }
}
