/*
 * Declares a serializable class with no properties or members.
 */
package com.lormevio.qygf.bean

import kotlinx.serialization.Serializable

@Serializable
class EmptyBean
