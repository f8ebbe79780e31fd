/*
 * Exposes PhoneConfigHelper.getPhoneConfig as a no-argument function value; each call asks the
 * helper again.
 */
package app.norrinia

import com.lormevio.qygf.bean.PhoneConfigInfo
import com.lormevio.qygf.utils.helper.PhoneConfigHelper

class PhoneConfigFunction(private val receiver: PhoneConfigHelper) :
    () -> PhoneConfigInfo {
    override fun invoke(): PhoneConfigInfo {
        return receiver.getPhoneConfig()
    }
}
