package app.norrinia

import com.drake.net.request.BaseRequest
import kotlin.coroutines.CoroutineContext

/**
 * Ties an inlined Net POST to its caller, as Net's `Post` does: the request's group is the element
 * [key] of the calling coroutine's context (its exception handler), and [tag] is the request's tag.
 */
object RequestTagBinder {
    fun bind(context: CoroutineContext, key: CoroutineContext.Key<*>, request: BaseRequest, tag: Any?) {
        request.setGroup(context[key])
        request.setTag(tag)
    }
}
