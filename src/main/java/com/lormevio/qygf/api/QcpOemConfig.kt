package com.lormevio.qygf.api

import com.lormevio.qygf.net.env.QcpOemEnv

/**
 * What the host app hands to QcpOemSDK.init: log switches and the backend environment.
 */
class QcpOemConfig(val debugMode: Boolean, val fileLogEnable: Boolean, val qcpOemEnv: QcpOemEnv)
