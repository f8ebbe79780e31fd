/*
 * Function object that writes its fixed Int into the config's micStatus field when invoked.
 */
package app.oss

import com.lormevio.qygf.bean.PhoneConfigInfo

class MicStatusSetter(private val isOn: Int) : (PhoneConfigInfo) -> Unit {
    override fun invoke(config: PhoneConfigInfo) {
        config.micStatus = isOn
    }
}
