/*
 * Starts the host: initInScope runs first, then, while holding host.mSwitchMutex, the group loader
 * and instance loader run in turn before mMasterSwitched is set.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

class NorriNiaStartAction(
    private val host: BasicNorriNiaActivity<ViewBinding>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        BasicNorriNiaActivity.initInScope(host, scope)
        // Both loaders run only once; the activity's mutex guards the flag
        host.mSwitchMutex.withLock {
            if (!host.mMasterSwitched) {
                // coroutineScope suspends until the block and any children started in it finish,
                // so instance loading begins only after group loading completes.
                coroutineScope { PhoneGroupLoader(host).run { load() } }
                coroutineScope { PhoneInstanceLoader(host).run { load() } }
                host.mMasterSwitched = true
            }
        }
    }
}
