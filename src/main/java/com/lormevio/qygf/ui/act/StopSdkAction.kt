/*
 * Wraps the activity's stopSdk as a no-argument function value.
 */
package com.lormevio.qygf.ui.act

class StopSdkAction(private val activity: NorriNiaYsActivity) : () -> Unit {

    override fun invoke() {
        activity.stopSdk()
    }
}
