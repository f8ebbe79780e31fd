/*
 * Wraps the host activity as an (Int, FloatArray) function that passes the sensor type and values
 * unchanged to sendPhoneSensor.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity

class SendSensorFunction(private val receiver: BasicNorriNiaActivity<ViewBinding>) :
    (Int, FloatArray) -> Unit {
    override fun invoke(type: Int, values: FloatArray) {
        receiver.sendPhoneSensor(type, values)
    }
}
