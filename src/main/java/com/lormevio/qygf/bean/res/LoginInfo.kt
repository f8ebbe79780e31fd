package com.lormevio.qygf.bean.res

import kotlinx.serialization.Serializable

/**
 * The signed-in user's info shared in the app; no field of it is read yet.
 */
@Serializable
class LoginInfo
