/*
 * Holds the relative endpoint paths for game-play requests, plus the host they go to, which is
 * read from the SDK's current environment each time it is asked for.
 */
package com.lormevio.qygf.net.api

import com.lormevio.qygf.api.QcpOemSDK

/**
 * 游戏端 server api
 */
object GamePlayServerApi {

    const val PHONE_GAME_PLAY_TIME = "yunplay/get-game-data"

    /**
     * 云手机绑定游戏信息
     */
    const val PHONE_GAME_BIND = "instance/bind-instance"

    const val PHONE_GAME_OVER = "instance/game-over"

    /**
     *  获取游戏token
     */
    const val PHONE_GAME_PLAY_TOKEN = "yunplay/yun-game-token"

    /**
     * 获取对应云手机服务器授权时长时间
     */
    const val PHONE_GAME_PLAY_YS_TIME = "instance/get-user-time"

    /**
     * 获取对应云手机下的游戏进行授权接口
     */
    const val PHONE_GAME_PLAY_YS_TOKEN = "instance/get-server-token"

    const val PHONE_GAME_SET_TIME = "sync/set-play-time"

    const val PHONE_GAME_RECORD_DOWNlOAD = "/yunplay/download-log"

    /**
     * A getter, so it is re-read on every access and not cached; the !! throws
     * NullPointerException if the SDK has no environment set.
     */
    val envHost: String get() = QcpOemSDK.getInstance().getQcpOemEnv()!!.gamePlayEnv
}
