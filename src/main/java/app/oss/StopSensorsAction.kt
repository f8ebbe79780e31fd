/*
 * Pauses delivery by unregistering every sensor but keeps requestedSensors, so a later resume
 * restores them; toList avoids changing the set while iterating over it.
 */
package app.oss

class StopSensorsAction(private val bridge: PhoneSensorBridge) : () -> Unit {
    override fun invoke() {
        bridge.active = false
        bridge.sessionId++
        bridge.activeSensors.toList().forEach { sensorType ->
            bridge.unregisterSensor(sensorType)
        }
    }
}
