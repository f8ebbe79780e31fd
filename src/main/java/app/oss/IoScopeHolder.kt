/*
 * Holds one shared coroutine scope on the IO dispatcher, created on first access.
 */
package app.oss

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object IoScopeHolder {
    val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
}
