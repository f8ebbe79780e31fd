package com.lormevio.qygf.net.env

/**
 * The hosts the SDK talks to. env.first() is the API host (NetConfig.host), env.last() the game-play
 * host (NetHelper.switchGamePlayMode); gamePlayEnv is the prefix the game screens put before their
 * paths, so it ends with "/".
 */
class QcpOemEnv(val env: List<String>, val isTest: Boolean, val gamePlayEnv: String) {
    override fun toString(): String = "QcpOemEnv(env=$env, isTest=$isTest, gamePlayEnv=$gamePlayEnv)"
}
