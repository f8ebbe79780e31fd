package com.lormevio.qygf.bean.res

//选游戏游玩页数据
data class GamePlayParams(
    val gameId: String = "", //游戏ID
    val icon: String = "", //游戏icon
    val gameDownloadStatus: String = GAME_PLAY_GAME_STATUS_UN_DOWNLOAD, //游戏下载状态  1=下载中，0未下载，2未安装 3已安装
    val userCode: String = "", //用户code
    val userId: String = "", //用户ID
    val rewardCountdown: Int = 0, //奖励倒计时
    val downloadRewardTime: Int = 0, //下载奖励时长
    var isReceivedDownloadReward: Boolean = false, //是否领取下载奖励
    val screenOrientation: Int = GAME_PLAY_ORIENTATION_LANDSCAPE, //屏幕方向 0 横屏 1 竖屏
) {
    /**
     * Exact string match, so "1" (downloading) and "2" (not installed) are neither installed nor
     * undownloaded.
     */
    fun isInstalled(): Boolean { //游戏是否已安装
        return gameDownloadStatus == GAME_PLAY_GAME_STATUS_INSTALLED
    }

    /**
     * The default status is "0", so params built without one count as undownloaded.
     */
    fun isUnDownloaded(): Boolean { // 游戏是否未下载
        return gameDownloadStatus == GAME_PLAY_GAME_STATUS_UN_DOWNLOAD
    }

    companion object {
        const val GAME_PLAY_ORIENTATION_LANDSCAPE = 0 //横屏
        const val GAME_PLAY_ORIENTATION_PORTRAIT = 1 //竖屏

        /**
         * Statuses are strings, not ints; compare against these constants.
         */
        const val GAME_PLAY_GAME_STATUS_UN_INSTALL = "2" //游戏未安装
        const val GAME_PLAY_GAME_STATUS_DOWNLOADING = "1" //游戏下载中
        const val GAME_PLAY_GAME_STATUS_UN_DOWNLOAD = "0" //游戏未下载
        const val GAME_PLAY_GAME_STATUS_INSTALLED = "3" //游戏已安装
    }
}
