// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// runs on every request once the caller has set its path and parameters.
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}
