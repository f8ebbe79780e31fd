/*
 * Function object that writes its fixed Int into the config's inputKeyboardStatus field when
 * invoked.
 */
package app.oss

import com.lormevio.qygf.bean.PhoneConfigInfo

class InputKeyboardStatusSetter(private val isOn: Int) : (PhoneConfigInfo) -> Unit {
    override fun invoke(config: PhoneConfigInfo) {
        config.inputKeyboardStatus = isOn
    }
}
