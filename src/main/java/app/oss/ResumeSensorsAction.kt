/*
 * Marks the bridge active and registers every requested sensor, but does nothing after stop.
 */
package app.oss

class ResumeSensorsAction(private val bridge: PhoneSensorBridge) : () -> Unit {
    override fun invoke() {
        if (!bridge.stopped) {
            bridge.active = true
            bridge.requestedSensors.forEach { sensorType -> bridge.registerSensor(sensorType) }
        }
    }
}
