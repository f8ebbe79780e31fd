/*
 * Upload states as Int codes whose numeric order carries meaning. 2x is queue and preprocessing,
 * 3x is transfer and wifi waits, 40 to 70 are pause, resume, failure and cancel, and 8x is
 * completion and sync. UploadInfo compares against these with <=. They are vars, so reassigning
 * one shifts those checks.
 */
package com.lormevio.qygf.bean.upload

/**
 * 文件上传状态
 */
interface UploadState {
    companion object {
        /**
         * This is the initial state of every UploadInfo. As the lowest code, it counts as
         * uploading and as sync not complete.
         */
        var CONSTRAINED = 10
        //
        // 在排队等候
        //
        var WAITING = 20
        //
        // 解析中
        //
        var PARSING = 21

        //
        // 预处理中
        //
        var PREPARING = 22

        //
        // 开始上传
        //
        var IN_PROGRESS = 30

        /**
         * 因为wifi连接问题,等待上传中
         */
        var WAITING_WIFI_CONSTRAINED = 31

        //
        // 当前文件上传暂停中, 带进入wifi连接暂停
        //
        var WAITING_WIFI_PAUSED = 32

        //
        // 暂停
        //
        var PAUSED = 40
        //
        // 已恢复，等待上传
        //
        var RESUMED_WAITING = 50

        //
        // 失败
        //
        var FAILED = 60
        //
        // 取消
        //
        var CANCELED = 70

        //
        // 上传文件完成
        //
        var COMPLETED = 80

        //
        // 信息同步
        var SYNCING = 86

        //
        // 同步失败
        var SYNC_FAILED = 87

        /**
         * Because it sits above SYNCING, it ends isSyncNotComplete.
         */
        var SYNC_COMPLETED = 88
        //解析服务异常
        var PARSING_ERROR = 89
        //
        // 上传记录完成
        //
        var RECORD_COMPLETED = 90

        /**
         * The highest code matches none of UploadInfo's state checks.
         */
        var UNKNOWN = 100

    }
}
