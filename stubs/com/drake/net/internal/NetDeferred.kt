// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// the Deferred that Post returns.
package com.drake.net.internal

import kotlinx.coroutines.Deferred

class NetDeferred<M>(private val deferred: Deferred<M>) : Deferred<M> by deferred
