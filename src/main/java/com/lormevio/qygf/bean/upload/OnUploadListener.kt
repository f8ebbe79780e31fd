/*
 * Callbacks for each stage of a file's upload, from parsing through progress and result to pause,
 * record and sync.
 */
package com.lormevio.qygf.bean.upload

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException

/**
 * 上传状态回调，FileOssHelper 按任务状态逐个调用
 */
interface OnUploadListener {
    fun onParsing()

    fun onParseFail()

    fun onWaiting()

    fun onProcess(currentSize: Long, totalSize: Long)

    fun onSuccess()

    /**
     * Either exception may be null.
     */
    fun onFail(clientException: ClientException?, serviceException: ServiceException?)

    fun onPause()

    fun onRecordSuccess()

    fun onSyncing()
}
