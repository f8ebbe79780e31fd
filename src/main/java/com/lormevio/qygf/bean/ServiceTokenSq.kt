package com.lormevio.qygf.bean

import kotlinx.serialization.Serializable

/**
 * A service token in object form; no field of it is read yet.
 */
@Serializable
class ServiceTokenSq
