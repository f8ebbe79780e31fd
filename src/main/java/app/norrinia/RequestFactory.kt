package app.norrinia

import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Makes the request object of an inlined Net POST (the first step of Net's `Post`): a new
 * BodyRequest for the calling coroutine.
 */
object RequestFactory {
    @Suppress("UNUSED_PARAMETER")
    fun create(scope: CoroutineScope): BodyRequest = BodyRequest()
}
